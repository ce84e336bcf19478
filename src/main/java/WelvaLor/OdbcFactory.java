package WelvaLor;

import java.sql.SQLException;

/**
 * Creates the statements of a connection.
 */
public class OdbcFactory {
    public OdbcStatement createStatement(OdbcConnection con, int type, int concurrency, int holdability) throws SQLException {
        return new OdbcStatement(con, type, concurrency, holdability);
    }

    public OdbcPreparedStatement createPreparedStatement(String sql, OdbcConnection con, int unused, int type, int concurrency, int holdability) throws SQLException {
        return new OdbcPreparedStatement(sql, con, type, concurrency, holdability, unused);
    }

    public OdbcCallableStatement createCallableStatement(String sql, OdbcConnection con, int type, int concurrency, int holdability) throws SQLException {
        return new OdbcCallableStatement(sql, con, type, concurrency, holdability);
    }
}
