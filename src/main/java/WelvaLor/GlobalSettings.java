package WelvaLor;

import java.util.Hashtable;

/**
 * Option values; DEFAULT holds the process-wide ones.
 */
public class GlobalSettings {
    public static final GlobalSettings DEFAULT = new GlobalSettings();

    private final Hashtable<ConnectionOption, Object> options = new Hashtable<ConnectionOption, Object>();

    public void setOptionValue(ConnectionOption option, Object value) {
        options.put(option, value);
    }

    public Object getOptionValue(ConnectionOption option) {
        return options.get(option);
    }

    /**
     * @return the option's list of values, or def when it is not set
     */
    public String[] getOptionValues(ConnectionOption option, String[] def) {
        Object value = options.get(option);
        return value instanceof String[] ? (String[])value : def;
    }
}
