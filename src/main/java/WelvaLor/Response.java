package WelvaLor;

/**
 * The answer to a request, for the client of a session.
 */
public abstract class Response
{
    protected final ServerSession session;
    protected final ClientChannel client;

    protected Response(ServerSession session, ClientChannel client)
    {
        this.session = session;
        this.client = client;
    }
}
