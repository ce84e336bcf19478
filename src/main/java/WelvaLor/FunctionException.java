package WelvaLor;

/**
 * Error raised by a function, with an error code.
 */
public class FunctionException extends OperationException
{
    private final int code;

    public FunctionException(ErrorInfo info)
    {
        this("Function", info);
    }

    public FunctionException(String source, ErrorInfo info)
    {
        super(source, info.getMessage());
        this.code = info.getCode();
    }

    /**
     * @return error code
     */
    public int getCode()
    {
        return code;
    }

    public static FunctionException wrap(ErrorInfo info)
    {
        return new FunctionException(info);
    }

    public static FunctionException wrap(Exception e)
    {
        if (e instanceof FunctionException)
        {
            return (FunctionException)e;
        }
        FunctionException fe = new FunctionException(new ErrorInfo(Base64Codec.getErrorMessage(e)));
        fe.initCause(e);
        return fe;
    }
}
