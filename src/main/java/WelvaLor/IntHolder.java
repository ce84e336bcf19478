package WelvaLor;

/**
 * An int filled by native code.
 */
public class IntHolder {
    int value;

    public int get() {
        return value;
    }

    public int getValue() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
