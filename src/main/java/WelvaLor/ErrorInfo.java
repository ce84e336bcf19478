package WelvaLor;

/**
 * Code, category and message of an error.
 */
public class ErrorInfo
{
    private int code;
    private ErrorCategory category;
    private String message;

    public ErrorInfo(String message)
    {
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Builds an ErrorInfo.
     */
    public static class Builder
    {
        private final ErrorInfo info = new ErrorInfo(null);

        public Builder code(int code)
        {
            info.code = code;
            return this;
        }

        public Builder message(String message)
        {
            info.message = message;
            return this;
        }

        public Builder setCategory(ErrorCategory category)
        {
            info.category = category;
            return this;
        }

        public ErrorInfo build()
        {
            return info;
        }
    }
}
