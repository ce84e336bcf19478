package WelvaLor;

/**
 * A short filled by native code.
 */
public class ShortHolder {
    short value;

    public short get() {
        return value;
    }

    public void set(short value) {
        this.value = value;
    }
}
