package WelvaLor;

/**
 * Makes text safe for one log line: backslash, and control characters such as CR, LF and TAB, are escaped.
 */
public class StringEncoder {
    public static final int DEFAULT_OPTIONS = 0;

    /**
     * @param value the text
     * @param context what the text is ("key_value", "parameter"); it is written to the log as it is encoded
     */
    public String encodeValue(String value, String context) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int)c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String encodeParameters(String value, String context, int options) {
        return encodeValue(value, context);
    }
}
