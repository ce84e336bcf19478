package WelvaLor;

/**
 * Unchecked; the message reads "Parameter <name> cannot be null.".
 */
public class NullParameterException extends IllegalArgumentException {
    public NullParameterException(String paramName) {
        super("Parameter " + paramName + " cannot be null.");
    }
}
