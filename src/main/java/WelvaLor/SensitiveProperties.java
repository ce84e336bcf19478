package WelvaLor;

/**
 * The properties whose values are masked in the log.
 */
public class SensitiveProperties {
    private static final String[] NAMES = { "password", "pwd" };

    public static String[] getNames() {
        return NAMES.clone();
    }
}
