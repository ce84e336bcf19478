package WelvaLor;

import java.util.HashMap;

/**
 * The statements a session has prepared, by name.
 */
public class StatementRegistry
{
    private final HashMap<String, PreparedStatementInfo> statements = new HashMap<String, PreparedStatementInfo>();

    public void register(String name, PreparedStatementInfo statement)
    {
        statements.put(name, statement);
    }

    public PreparedStatementInfo lookup(String name)
    {
        return statements.get(name);
    }
}
