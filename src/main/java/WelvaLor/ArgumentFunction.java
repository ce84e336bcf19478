package WelvaLor;

/**
 * A script function that takes the value and the parameters as one argument list.
 */
public abstract class ArgumentFunction implements ScriptFunction
{
    /**
     * @param args the value followed by the parameters
     */
    public abstract String evaluateArgs(String[] args) throws ScriptException;

    @Override
    public String evaluate(String value, String[] params) throws ScriptException
    {
        int n = params == null ? 0 : params.length;
        String[] args = new String[n + 1];
        args[0] = value;
        if (n > 0)
        {
            System.arraycopy(params, 0, args, 1, n);
        }
        return evaluateArgs(args);
    }
}
