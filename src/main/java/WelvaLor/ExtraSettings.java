package WelvaLor;

/**
 * Passes the entries of the connection's "Other" setting (a name=value list) to the HTTP client as extra options.
 */
public class ExtraSettings {
    public static void apply(HttpRequestOptions options, ConnectionContext connection) {
        ConnectionStringTokenizer tokenizer = new ConnectionStringTokenizer(connection.getSetting("Other"));
        tokenizer.setSkipEmpty(true);
        ConnectionEntry entry;
        while ((entry = tokenizer.next()) != null) {
            options.addExtraOption(entry.value == null ? entry.key : entry.key + "=" + entry.value);
        }
    }
}
