package WelvaLor;

import java.util.ArrayList;

/**
 * The secret values of a connection's settings (passwords, secrets, tokens), which the HTTP log must hide.
 */
public class SecurityOptions extends ArrayList<String> {
    public static SecurityOptions create(ConnectionContext connection) {
        SecurityOptions options = new SecurityOptions();
        for (String name : connection.getNames()) {
            String value = connection.getSetting(name);
            if (!Base64Codec.isNullOrEmpty(value) && name.matches(".*(password|secret|token).*")) {
                options.add(value);
            }
        }
        return options;
    }
}
