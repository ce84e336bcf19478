package WelvaLor;

/**
 * Starts an ErrorInfo from a message text.
 */
public class ErrorBuilder
{
    /**
     * @param fmt  message text with placeholders
     * @param args arguments of the placeholders
     * @return builder holding the formatted message
     */
    public static ErrorInfo.Builder create(String fmt, Object... args)
    {
        return new ErrorInfo.Builder().message(Messages.format(fmt, args));
    }
}
