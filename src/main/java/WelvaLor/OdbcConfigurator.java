/*
 * Wraps a SettingsComponent, fills it with empty or zero defaults at construction, turns config
 * calls into unchecked exceptions and forwards component events to an optional listener.
 */
package WelvaLor;

public class OdbcConfigurator implements ConfiguratorEvents {
    private SettingsComponent encoder = null;
    private ConfiguratorListener listener = null;

    public OdbcConfigurator() {
        this(null);
    }

    public OdbcConfigurator(ConfiguratorListener listener) {
        this(listener, null);
    }

    public OdbcConfigurator(ConfiguratorListener listener, Object owner) {
        this.listener = listener;

        try {
            // When no owner is given, this object serves as both event target and owner.
            this.encoder = new SettingsComponent(this, owner == null ? this : owner);
            // The initializing flag stays true while defaults are set; an SshException from any
            // setter skips the setters after it, and the flag is cleared either way.
            this.encoder.initializing = true;
            this.encoder.setAutoDetect(false);
            this.encoder.setHost("");
            this.encoder.setUser("");
            this.encoder.setPassword("");
            this.encoder.setDomain("");
            this.encoder.setPath("");
            this.encoder.setQuery("");
            this.encoder.setScope("");
            this.encoder.setPort(0);
            this.encoder.setToken("");
            this.encoder.setMode(0);
            this.encoder.setData(new byte[0]);
            this.encoder.setRealm("");
            this.encoder.setHeader("");
            this.encoder.setTimeout(0);
        } catch (SshException e) {
            // defaults that cannot be applied are left unset
        }

        this.encoder.initializing = false;
    }

    public String encode(String setting) {
        try {
            // SshException is rethrown wrapped in RuntimeSshException, so callers see no checked
            // exception.
            return this.encoder.config(setting);
        } catch (SshException e) {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void onEvent(int code, String message) {
        // Without a listener, events are discarded.
        if (this.listener != null) {
            this.listener.onEvent(code, message);
        }

    }
}
