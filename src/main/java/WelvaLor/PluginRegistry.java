package WelvaLor;

import java.util.Hashtable;

/**
 * The plug-ins of a connection, by name (case-insensitive).
 */
public class PluginRegistry {
    private final Hashtable<String, Object> plugins = new Hashtable<String, Object>();

    public void register(String name, Object plugin) {
        plugins.put(name.toLowerCase(), plugin);
    }

    public Object getPlugin(String name) {
        return plugins.get(name.toLowerCase());
    }
}
