package WelvaLor;

/**
 * A client request naming a prepared statement.
 */
public class Request
{
    public static final int PREPARE = 0;
    public static final int EXECUTE = 1;
    public static final int DEALLOCATE = 2;

    private static final String[] NAMES = { "PREPARE", "EXECUTE", "DEALLOCATE" };

    private final int command;
    private final String statementName;

    public Request(int command, String statementName)
    {
        this.command = command;
        this.statementName = statementName;
    }

    public static String describe(int command)
    {
        return command >= 0 && command < NAMES.length ? NAMES[command] : "UNKNOWN";
    }

    public int getCommand()
    {
        return command;
    }

    public String getStatementName()
    {
        return statementName;
    }
}
