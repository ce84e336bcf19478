package WelvaLor;

/**
 * A client's session on the SQL server: its name and its log.
 */
public class ServerSession
{
    private final String name;
    private final ServerLog log;

    public ServerSession(String name, ServerLog log)
    {
        this.name = name;
        this.log = log;
    }

    public String getName()
    {
        return name;
    }

    public ServerLog getLog()
    {
        return log;
    }
}
