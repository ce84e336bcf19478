package WelvaLor;

/**
 * Passes ProtocolHandler callbacks on to an optional ProtocolListener, and rethrows the handler's
 * checked SshException as RuntimeSshException.
 */
public class CallbackAdapter implements ProtocolCallback
{
    private ProtocolHandler protocol = null;
    private ProtocolListener listener = null;

    public CallbackAdapter()
    {
        this(null);
    }

    public CallbackAdapter(ProtocolListener listener)
    {
        this(listener, null);
    }

    /**
     * With a null lock, the adapter itself becomes the handler's lock. initializing is true only
     * while the defaults below are applied. An SshException from any setter stops the remaining
     * defaults, but the flag is still cleared.
     */
    public CallbackAdapter(ProtocolListener listener, Object lock)
    {
        this.listener = listener;
        try
        {
            protocol = new ProtocolHandler(this, lock == null ? this : lock);
            protocol.initializing = true;

            protocol.setCompression(false);
            protocol.setUserName("");
            protocol.setPort(0);
            protocol.setHostName("");
            protocol.setKeepAlive(false);
            protocol.setRetryCount(0);
            protocol.setTimeout(60);
        }
        catch (SshException ignored)
        {
        }
        protocol.initializing = false;
    }

    /**
     * SshException is rethrown unchecked, so callers need not declare it; sendBinding and
     * getResponse do the same.
     */
    public void sendCommand(String command)
    {
        try
        {
            protocol.execute(new SshCommand(command));
        }
        catch (SshException e)
        {
            throw new RuntimeSshException(e);
        }
    }

    public void sendBinding(int port, String host, String user, String command)
    {
        try
        {
            protocol.execute(new SshCommand(port, host, user, command));
        }
        catch (SshException e)
        {
            throw new RuntimeSshException(e);
        }
    }

    public String getResponse(String setting)
    {
        try
        {
            return protocol.config(setting);
        }
        catch (SshException e)
        {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void versionSuggested(int exitStatus)
    {
        // Every callback forwards only when a listener is set. With none, the event is dropped and
        // array arguments such as existsUseResult or accept stay as the handler passed them.
        if (listener != null) listener.versionSuggested(exitStatus);
    }

    @Override
    public void sessionDiagnostic(int code, String message)
    {
        if (listener != null) listener.sessionDiagnostic(code, message);
    }

    @Override
    public void sessionViewed(int sessionId, int viewBySessionId, boolean[] existsUseResult)
    {
        if (listener != null) listener.sessionViewed(sessionId, viewBySessionId, existsUseResult);
    }

    @Override
    public void statementEvent(String statementId, String sqlEventName)
    {
        if (listener != null) listener.statementEvent(statementId, sqlEventName);
    }

    @Override
    public void vaultDiagnostic(int sessionId, String vaultName, String diagnosticMessage)
    {
        if (listener != null) listener.vaultDiagnostic(sessionId, vaultName, diagnosticMessage);
    }

    @Override
    public void rowsReceived(int sessionId, long index, long rowCount, int existsUseResult)
    {
        if (listener != null) listener.rowsReceived(sessionId, index, rowCount, existsUseResult);
    }

    @Override
    public void tokenReceived(byte[] key, String fingerprint, String type, String host, boolean[] accept)
    {
        if (listener != null) listener.tokenReceived(key, fingerprint, type, host, accept);
    }

    @Override
    public void statementClosed(String text)
    {
        if (listener != null) listener.statementClosed(text);
    }

    @Override
    public void sessionClosed(int sessionId)
    {
        if (listener != null) listener.sessionClosed(sessionId);
    }

    @Override
    public void dataReceived(int sessionId, long diagnosticMessage, int index, byte[] vaultName)
    {
        if (listener != null) listener.dataReceived(sessionId, diagnosticMessage, index, vaultName);
    }
}
