package WelvaLor;

/**
 * A switch read from a connection property: on when set to anything but "false".
 */
public class ParsedOptions {
    boolean enabled;

    public void parse(String value) {
        enabled = value != null && !value.trim().isEmpty() && !"false".equalsIgnoreCase(value.trim());
    }
}
