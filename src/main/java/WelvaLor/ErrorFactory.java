package WelvaLor;

/**
 * Creates function errors.
 */
public class ErrorFactory
{
    /**
     * @param source name of what raised the error
     * @param msg    message text with placeholders
     * @param args   arguments of the placeholders
     * @return the error to throw
     */
    public static FunctionException create(String source, String msg, Object[] args)
    {
        return new FunctionException(source, new ErrorInfo(Messages.format(msg, args)));
    }

    /**
     * @param text message text
     * @return the text in the user's language (the same text: there are no translations)
     */
    public static String localize(String text)
    {
        return Messages.format(text);
    }
}
