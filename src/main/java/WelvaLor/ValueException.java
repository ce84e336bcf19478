package WelvaLor;

/**
 * A value that cannot be read.
 */
public class ValueException extends RuntimeException {
    public ValueException(String message) {
        super(message);
    }
}
