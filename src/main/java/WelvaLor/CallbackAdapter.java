package WelvaLor;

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

    public CallbackAdapter(ProtocolListener listener, Object locker)
    {
        this.listener = listener;
        try
        {
            protocol = new ProtocolHandler(this, locker == null ? this : locker);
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

    public void sendBinding(int command, String id1, String id2, String data)
    {
        try
        {
            protocol.execute(new SshCommand(command, id1, id2, data));
        }
        catch (SshException e)
        {
            throw new RuntimeSshException(e);
        }
    }

    public String getResponse(String command)
    {
        try
        {
            return protocol.config(command);
        }
        catch (SshException e)
        {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void versionSuggested(int suggestedMajorVersion)
    {
        if (listener != null) listener.versionSuggested(suggestedMajorVersion);
    }

    @Override
    public void sessionDiagnostic(int sessionId, String diagnosticMessage)
    {
        if (listener != null) listener.sessionDiagnostic(sessionId, diagnosticMessage);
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
    public void tokenReceived(byte[] reserved, String vaultName, String diagnosticMessage, String token, boolean[] existsRead)
    {
        if (listener != null) listener.tokenReceived(reserved, vaultName, diagnosticMessage, token, existsRead);
    }

    @Override
    public void statementClosed(String statementId)
    {
        if (listener != null) listener.statementClosed(statementId);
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
