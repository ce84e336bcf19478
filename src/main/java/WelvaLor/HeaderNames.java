package WelvaLor;

import java.util.Arrays;
import java.util.List;

/**
 * The names of the HTTP headers written to a verbose log.
 */
public class HeaderNames {
    private static final List<String> REQUEST = Arrays.asList("Accept", "Accept-Encoding", "Authorization",
            "Content-Length", "Content-Type", "Cookie", "Host", "User-Agent");
    private static final List<String> RESPONSE = Arrays.asList("Content-Encoding", "Content-Length", "Content-Type",
            "Date", "Location", "Set-Cookie", "Transfer-Encoding", "WWW-Authenticate");

    public static List<String> getRequestHeaders() {
        return REQUEST;
    }

    public static List<String> getResponseHeaders() {
        return RESPONSE;
    }
}
