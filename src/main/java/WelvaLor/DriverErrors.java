package WelvaLor;

/**
 * Creates the exceptions the driver throws for its own errors.
 */
public class DriverErrors {
    public static DriverException create(String message) {
        return new DriverException(0, message);
    }

    public static DriverException create(ErrorCategory category, String fmt, Object[] args) {
        return create(category, 0, fmt, args);
    }

    public static DriverException create(ErrorCategory category, int code, String fmt, Object[] args) {
        return new DriverException(code, Messages.format(fmt, args));
    }

    public static DriverException create(ErrorCategory category, Exception cause, String fmt, Object[] args) {
        DriverException e = create(category, fmt, args);
        e.initCause(cause);
        return e;
    }

    public static DriverException create(Exception cause, ErrorCategory category) {
        if (cause instanceof DriverException) {
            return (DriverException)cause;
        }
        return create(category, cause, Base64Codec.getErrorMessage(cause), new Object[0]);
    }
}
