package WelvaLor;

/**
 * A prepared statement: its SQL, the SQL types of its parameters and the values given for them.
 */
public class PreparedStatementInfo
{
    public final String sql;
    public final int[] parameterTypes;
    public Object[] parameterValues;

    public PreparedStatementInfo(String sql, int[] parameterTypes)
    {
        this.sql = sql;
        this.parameterTypes = parameterTypes;
    }
}
