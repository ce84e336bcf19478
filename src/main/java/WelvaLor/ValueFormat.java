package WelvaLor;

import java.util.Locale;

/**
 * How bound parameter values are formatted.
 */
public class ValueFormat
{
    private final Locale locale;

    public ValueFormat(Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
