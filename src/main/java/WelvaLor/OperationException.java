package WelvaLor;

/**
 * Error raised by a query operation.
 */
public class OperationException extends ScriptException
{
    public OperationException(String source, String message)
    {
        super(source, message);
    }
}
