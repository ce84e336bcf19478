package WelvaLor;

/**
 * Reads the entries of a list such as "a=1;b=\"x;y\";c". Names and values are trimmed; a value in double quotes is
 * taken as it is, with "" standing for one quote. An empty entry has neither name nor value.
 */
public class ConnectionStringTokenizer {
    private final String text;
    private int pos = 0;
    private char delimiter = ';';
    private boolean skipEmpty = false;

    public ConnectionStringTokenizer(String text) {
        this.text = text == null ? "" : text;
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    public void setSkipEmpty(boolean skipEmpty) {
        this.skipEmpty = skipEmpty;
    }

    /**
     * @return the next entry, or null at the end of the text
     */
    public ConnectionEntry next() {
        while (pos < text.length()) {
            ConnectionEntry entry = readEntry();
            if (!skipEmpty || entry.key != null || entry.value != null) {
                return entry;
            }
        }
        return null;
    }

    private ConnectionEntry readEntry() {
        ConnectionEntry entry = new ConnectionEntry();
        StringBuilder sb = new StringBuilder();
        boolean inValue = false;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == delimiter) {
                break;
            }
            if (!inValue && c == '=') {
                entry.key = sb.toString().trim();
                sb.setLength(0);
                inValue = true;
            } else if (inValue && c == '"' && sb.toString().trim().length() == 0) {
                sb.setLength(0);
                while (pos < text.length()) {
                    c = text.charAt(pos++);
                    if (c == '"' && pos < text.length() && text.charAt(pos) == '"') {
                        pos++;
                    } else if (c == '"') {
                        break;
                    }
                    sb.append(c);
                }
                entry.value = sb.toString();
                while (pos < text.length() && text.charAt(pos++) != delimiter) {
                    // skip what follows the closing quote
                }
                return entry;
            } else {
                sb.append(c);
            }
        }
        String s = sb.toString().trim();
        if (inValue) {
            entry.value = s;
        } else if (s.length() > 0) {
            entry.key = s;
        }
        return entry;
    }
}
