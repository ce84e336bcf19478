package WelvaLor;

/**
 * The answer to EXECUTE: the statement runs once its parameter values have come.
 */
public class ExecuteResponse extends Response
{
    private final boolean isFinal;

    public ExecuteResponse(ServerSession session, ClientChannel client, boolean isFinal)
    {
        super(session, client);
        this.isFinal = isFinal;
    }
}
