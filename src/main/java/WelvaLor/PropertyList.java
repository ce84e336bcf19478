package WelvaLor;

/**
 * Name/value pairs written as "name=value;..." in log lines.
 */
public class PropertyList {
    private final StringBuilder text = new StringBuilder();

    public void add(String name, String value) {
        text.append(name).append('=').append(value).append(';');
    }

    public String serialize() {
        return text.toString();
    }
}
