package WelvaLor;

/**
 * One entry of a connection string: its name and its value (null when the entry has no '=').
 */
public class ConnectionEntry {
    public String key;
    public String value;
}
