package WelvaLor;

/**
 * Errors of the HTTP settings.
 */
public class HttpErrors {
    public static DriverException createError(String message) {
        return DriverErrors.create(ErrorCategory.HTTP, message, new Object[0]);
    }
}
