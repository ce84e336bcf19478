package WelvaLor;

/**
 * Handles one kind of client request for a session.
 */
public abstract class RequestHandler
{
    protected final ServerSession session;
    protected final ClientChannel client;
    protected final ServerLog log;

    protected RequestHandler(ServerSession session, ClientChannel client)
    {
        this.session = session;
        this.client = client;
        this.log = session.getLog();
    }

    public abstract Response handle(Request request) throws Exception;
}
