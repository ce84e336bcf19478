package WelvaLor;

public class OdbcLogger implements SshClientEvents {
    private SshClient engine = null;
    private SshClientListener listener = null;

    public OdbcLogger() {
        this((SshClientListener)null);
    }

    public OdbcLogger(SshClientListener listener) {
        this(listener, (Object)null);
    }

    public OdbcLogger(SshClientListener listener, Object owner) {
        this.listener = listener;

        try {
            this.engine = new SshClient(this, owner == null ? this : owner);
            this.engine.initializing = true;
            this.engine.setAutoDetect(false);
            this.engine.setLocalPort(0);
            this.engine.setTimeout(60);
        } catch (SshException e) {
            // defaults that cannot be applied are left unset
        }

        this.engine.initializing = false;
    }

    public String config(String setting) {
        try {
            return this.engine.config(setting);
        } catch (SshException e) {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void onError(int code, String description) {
        if (this.listener != null) {
            this.listener.onError(code, description);
        }

    }

    @Override
    public void onLog(int level, String message, String logType) {
        if (this.listener != null) {
            this.listener.onLog(level, message, logType);
        }

    }

    @Override
    public void onStatusReport(int code, String text, int value, String detail, boolean flag) {
        if (this.listener != null) {
            this.listener.onStatusReport(code, text, value, detail, flag);
        }

    }

    @Override
    public void onServerAuthentication(String host, int port, byte[] hostKey, String fingerprint, String keyAlgorithm, String certificate, boolean[] accept) {
        if (this.listener != null) {
            this.listener.onServerAuthentication(host, port, hostKey, fingerprint, keyAlgorithm, certificate, accept);
        }

    }

    @Override
    public void onStatusMessage(String source, int code, String message) {
        if (this.listener != null) {
            this.listener.onStatusMessage(source, code, message);
        }

    }
}
