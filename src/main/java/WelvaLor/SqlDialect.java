package WelvaLor;

/**
 * A target database of replication: its JDBC driver class and its identifier quoting (MySQL's backticks).
 */
public abstract class SqlDialect {
    private final SqlSyntax syntax = new SqlSyntax();

    public abstract String getDriverClassName();

    public abstract SqlDialect newInstance();

    public String quoteIdentifier(String name) {
        return syntax.quoteIdentifier(name);
    }
}
