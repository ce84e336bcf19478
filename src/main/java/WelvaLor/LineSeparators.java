/*
 * Shared byte and char constants for common separators, plus platform values read once in the
 * static initializer from system properties.
 */
package WelvaLor;

import java.io.File;

public class LineSeparators {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];
    public static final byte[] CR = new byte[]{13};
    public static final byte[] LF = new byte[]{10};
    public static final byte[] SPACE = new byte[]{32};
    public static final byte[] TAB = new byte[]{9};
    public static final byte[] CRLF = new byte[]{13, 10};
    public static final byte[] DOUBLE_CRLF = new byte[]{13, 10, 13, 10};
    public static final String FILE_SEPARATOR;
    public static final String LINE_SEPARATOR;
    public static final byte[] LINE_SEPARATOR_BYTES;
    public static final String JAVA_VERSION_NAME;

    public static String readLineSeparator() {
        // Falls back to CR LF when the line.separator property is absent.
        return System.getProperty("line.separator", "\r\n");
    }

    public static String readJavaVersion() {
        // A leading "1." is dropped: "1.8.0" gives "JDK8.0", "17" gives "JDK17", and a missing
        // property gives "JDK1".
        String version = System.getProperty("java.version", "1.1");
        return "JDK" + (version.startsWith("1.") ? version.substring(2) : version);
    }

    static {
        FILE_SEPARATOR = File.separator;
        LINE_SEPARATOR = readLineSeparator();
        LINE_SEPARATOR_BYTES = TextUtil.toBytes(LINE_SEPARATOR);
        JAVA_VERSION_NAME = readJavaVersion();
    }
}
