package WelvaLor;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.SQLException;

/**
 * A statement whose parameters can be read back (output parameters).
 */
public interface ParameterSource {
    ColumnBinding getBinding(String name) throws SQLException;

    ColumnBinding getBinding(int index) throws SQLException;

    boolean isNull(ColumnBinding binding) throws SQLException;

    InputStream getBinaryStream(String name) throws SQLException;

    InputStream getBinaryStream(int index) throws SQLException;

    Charset getCharset();
}
