package WelvaLor;

/**
 * A connection property with a wrong value.
 */
public class PropertyException extends Exception {
    public PropertyException(String message) {
        super(message);
    }
}
