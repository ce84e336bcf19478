package WelvaLor;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * An object that owns an ODBC handle: the diagnostics of its calls are read through it.
 */
public interface OdbcStatementApi {
    Charset getCharset();

    void addWarning(SQLWarning warning);

    short getHandleType();

    long getHandle();

    short checkError(short result) throws SQLException;
}
