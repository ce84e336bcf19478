package WelvaLor;

/**
 * Forwards CryptoComponent events to an optional listener. With no listener every event is
 * dropped.
 */
public class CryptoWrapper implements CryptoEvents {
    private CryptoComponent target = null;
    private CryptoListener listener = null;

    public CryptoWrapper() {
        this(null);
    }

    public CryptoWrapper(CryptoListener listener) {
        this(listener, null);
    }

    /**
     * The component reports events to this wrapper; parent defaults to the wrapper. Defaults are
     * set while initializing is true. An SshException from a setter is swallowed, leaving the
     * later defaults unset. initializing is cleared either way.
     */
    public CryptoWrapper(CryptoListener listener, Object parent) {
        this.listener = listener;
        try {
            this.target = new CryptoComponent(this, parent == null ? this : parent);
            this.target.initializing = true;
            this.target.setVerbose(false);
            this.target.setOverwrite(false);
            this.target.setInputData(new byte[0]);
            this.target.setUseSalt(false);
            this.target.setAlgorithm("3DES");
            this.target.setCipherMode(1);
            this.target.setInputFile("");
            this.target.setKeyData(new byte[0]);
            this.target.setOutputFile("");
            this.target.setKeyFormat("PEM");
            this.target.setHashAlgorithm("SHA256");
            this.target.setUseHex(false);
            this.target.setStrict(false);
        }
        catch (SshException ignored) {
        }
        this.target.initializing = false;
    }

    /**
     * The checked SshException is rethrown unchecked as RuntimeSshException.
     */
    public String getString(String setting) {
        try {
            return this.target.config(setting);
        }
        catch (SshException e) {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (this.listener != null) {
            this.listener.onError(code, message);
        }
    }

    @Override
    public void onLog(int level, String message, String logType) {
        if (this.listener != null) {
            this.listener.onLog(level, message, logType);
        }
    }

    @Override
    public void onStatus(String first, String second, String third, String fourth) {
        if (this.listener != null) {
            this.listener.onStatus(first, second, third, fourth);
        }
    }

    @Override
    public void onData(String first, String second, String third, byte[] data) {
        if (this.listener != null) {
            this.listener.onData(first, second, third, data);
        }
    }
}
