package WelvaLor;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Gives the driver's own statement behind a statement object.
 */
public class StatementHelper {
    public static Object resolve(Statement stmt) throws SQLException {
        return stmt.unwrap(OdbcStatement.class);
    }
}
