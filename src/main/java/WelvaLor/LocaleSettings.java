package WelvaLor;

import java.util.Locale;

/**
 * The locale a user reads and writes values in.
 */
public class LocaleSettings
{
    private final Locale locale;

    public LocaleSettings(Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
