package WelvaLor;

/**
 * A 64-bit value filled by native code: a handle, a length or a token.
 */
public class HandleRef {
    long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
