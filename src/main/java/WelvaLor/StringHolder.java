package WelvaLor;

/**
 * A string filled by native code.
 */
public class StringHolder {
    String value;

    public String get() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public void clear() {
        value = null;
    }
}
