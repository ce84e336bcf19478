package WelvaLor;

/**
 * Message texts. Localization is the identity: there are no resource bundles.
 */
public class Messages
{
    /**
     * Puts the arguments in the placeholders {0}, {1}... of a text. Quotes around a placeholder stay as they are.
     *
     * @param fmt  message text
     * @param args arguments
     * @return the formatted text
     */
    public static String format(String fmt, Object... args)
    {
        if (fmt == null || args == null)
        {
            return fmt;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < fmt.length())
        {
            char c = fmt.charAt(i);
            int end = fmt.indexOf('}', i);
            if (c == '{' && end > i + 1)
            {
                try
                {
                    int n = Integer.parseInt(fmt.substring(i + 1, end));
                    if (n >= 0 && n < args.length)
                    {
                        sb.append(args[n]);
                        i = end + 1;
                        continue;
                    }
                }
                catch (NumberFormatException e)
                {
                    // not a placeholder
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
