package WelvaLor;

/**
 * Error raised by a script, a script function or a query operation.
 */
public class ScriptException extends Exception
{
    private final String source;

    public ScriptException(String source, String message)
    {
        super(message);
        this.source = source;
    }

    /**
     * @return name of what raised the error
     */
    public String getSource()
    {
        return source;
    }
}
