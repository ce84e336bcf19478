package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Database metadata (SQLite3 ODBC), callable statements (PostgreSQL ODBC), call logging. */
class OdbcMetadataTest {
    // PostgreSQL on this machine, started by .ci/run
    static final String PG = "jdbc:jdbcodbc:DRIVER={PostgreSQL Unicode};Servername="
        + System.getProperty("pg.host", "localhost") + ";Port=5432;Database=postgres;UID=postgres;PWD=postgres";

    @TempDir
    Path dir;

    private Connection shop(String attrs, Properties props) throws SQLException {
        String url = "jdbc:jdbcodbc:DRIVER=SQLite3;Database=" + dir.resolve("shop.db") + attrs;
        Connection c = DriverManager.getConnection(url, props);
        Statement s = c.createStatement();
        s.executeUpdate("create table if not exists item(id integer primary key, name text not null, price real)");
        s.executeUpdate("create index if not exists item_name on item(name)");
        s.executeUpdate("create table if not exists line(no integer primary key, item_id integer references item(id))");
        return c;
    }

    private static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        rs.close();
        return values;
    }

    @Test
    void databaseMetaData() throws Exception {
        try (Connection c = shop("", new Properties())) {
            DatabaseMetaData md = c.getMetaData();
            assertEquals("SQLite", md.getDatabaseProductName());
            assertEquals("sqlite3odbc.so", md.getDriverName());
            assertEquals(3, md.getDatabaseMajorVersion());
            assertEquals("\"", md.getIdentifierQuoteString());
            assertTrue(md.supportsTransactions());
            assertEquals(List.of("item", "line"), column(md.getTables(null, null, "%", new String[] {"TABLE"}), "TABLE_NAME"));
            assertEquals(List.of("id", "name", "price"), column(md.getColumns(null, null, "item", null), "COLUMN_NAME"));
            assertEquals(List.of("id"), column(md.getPrimaryKeys(null, null, "item"), "COLUMN_NAME"));
            assertTrue(column(md.getIndexInfo(null, null, "item", false, false), "INDEX_NAME").contains("item_name"));
            assertEquals(List.of("item_id"), column(md.getImportedKeys(null, null, "line"), "FKCOLUMN_NAME"));
            ResultSet types = md.getTypeInfo();
            assertTrue(types.next());
            assertEquals(Types.BIT, types.getInt("DATA_TYPE"));
            types.close();
            // SQLGetInfo answers: GROUP_BY 1, UNION 3, CORRELATION_NAME 1, no function bits
            assertTrue(md.supportsGroupBy() && md.supportsUnionAll() && md.supportsTableCorrelationNames());
            assertFalse(md.supportsGroupByUnrelated() || md.supportsSchemasInDataManipulation() || md.supportsBatchUpdates());
            assertEquals("", md.getNumericFunctions());
            assertSame(md, md.unwrap(DatabaseMetaData.class));
        }
    }

    @Test
    void metaDataColumnLayoutsAndErrors() throws Exception {
        try (Connection c = shop("", new Properties())) {
            DatabaseMetaData md = c.getMetaData();
            // JDBC-only columns follow the ODBC ones and read as null
            ResultSet tables = md.getTables(null, null, "item", null);
            assertEquals(10, tables.getMetaData().getColumnCount());
            assertEquals("REF_GENERATION", tables.getMetaData().getColumnName(10));
            assertTrue(tables.next());
            assertNull(tables.getString("TYPE_NAME"));
            assertTrue(tables.wasNull());
            tables.close();
            assertTrue(tables.getStatement().isClosed());
            ResultSet columns = md.getColumns(null, null, "item", "name");
            assertEquals(24, columns.getMetaData().getColumnCount());
            assertTrue(columns.next());
            assertEquals(0, columns.getInt("NULLABLE"));
            columns.close();
            // the column map picks ODBC columns
            ResultSet kinds = md.getTableTypes();
            assertEquals(1, kinds.getMetaData().getColumnCount());
            assertEquals("TABLE_TYPE", kinds.getMetaData().getColumnName(1));
            kinds.close();
            ResultSet schemas = md.getSchemas();
            assertEquals("TABLE_SCHEM", schemas.getMetaData().getColumnName(1));
            assertEquals("TABLE_CATALOG", schemas.getMetaData().getColumnName(2));
            schemas.close();
            // JDBC's names and columns for SQLGetTypeInfo's
            ResultSet types = md.getTypeInfo();
            assertEquals(18, types.getMetaData().getColumnCount());
            assertEquals(12, types.findColumn("AUTO_INCREMENT"));
            assertTrue(types.next());
            assertEquals(1, types.getInt("PRECISION"));
            types.close();
            SQLException e = assertThrows(SQLException.class, () -> md.getColumnPrivileges(null, null, "item", null));
            assertEquals("IM001", e.getSQLState());
        }
    }

    @Test
    void metaDataOnPostgres() throws Exception {
        try (Connection c = DriverManager.getConnection(PG)) {
            DatabaseMetaData md = c.getMetaData();
            // psqlodbc's SQLColumns has 8 columns more: the JDBC ones come first all the same
            c.createStatement().executeUpdate("create table if not exists wl_item(id int)");
            ResultSet columns = md.getColumns(null, "public", "wl_item", "id");
            assertEquals(24, columns.getMetaData().getColumnCount());
            assertEquals("SCOPE_CATALOG", columns.getMetaData().getColumnName(19));
            assertTrue(columns.next());
            assertNull(columns.getString(19));
            columns.close();
            // SQLGetInfo answers: SCHEMA_USAGE 29, BATCH_SUPPORT 3, SYSTEM_FUNCTIONS 5
            assertTrue(md.supportsSchemasInTableDefinitions() && md.supportsBatchUpdates());
            assertFalse(md.supportsSchemasInProcedureCalls());
            assertEquals("USER,IFNULL", md.getSystemFunctions());
        }
    }

    @Test
    void callableStatement() throws Exception {
        try (Connection c = DriverManager.getConnection(PG)) {
            Statement s = c.createStatement();
            s.executeUpdate("create or replace function wl_greet(n text) returns text as $$ select 'hello ' || n $$ language sql");
            s.executeUpdate("create or replace function wl_twice(inout x numeric) as $$ select x * 2 $$ language sql");
            CallableStatement greet = c.prepareCall("{? = call wl_greet(?)}");
            greet.registerOutParameter(1, Types.VARCHAR);
            greet.setString(2, "ann");
            greet.execute();
            assertEquals("hello ann", greet.getString(1));
            CallableStatement twice = c.prepareCall("{call wl_twice(?)}");
            twice.setBigDecimal(1, new BigDecimal("1.25"));
            twice.registerOutParameter(1, Types.NUMERIC);
            twice.execute();
            assertEquals(new BigDecimal("2.50"), twice.getBigDecimal(1));
            s.executeUpdate("create or replace function wl_split(a int, out b int, out c text) as $$ select a + 1, 'n' || a $$ language sql");
            CallableStatement split = c.prepareCall("{call wl_split(?,?,?)}");
            split.setInt(1, 4);
            split.registerOutParameter(2, Types.INTEGER);
            split.registerOutParameter(3, Types.VARCHAR);
            split.execute();
            assertEquals(5, split.getInt(2));
            assertEquals("n4", split.getString(3));
            CallableStatement positive = c.prepareCall("{? = call int4gt(?, 0)}");
            positive.registerOutParameter(1, Types.BOOLEAN);
            positive.setInt(2, 3);
            positive.execute();
            assertTrue(positive.getBoolean(1));
            // a NUMERIC value read as a whole number, an OUT value longer than 8000 bytes
            CallableStatement round = c.prepareCall("{? = call round(?, 1)}");
            round.registerOutParameter(1, Types.NUMERIC);
            round.setBigDecimal(2, new BigDecimal("57.46"));
            round.execute();
            assertEquals(57, round.getInt(1));
            ResultSet number = s.executeQuery("select 57.46::numeric");
            assertTrue(number.next() && number.getLong(1) == 57);
            CallableStatement repeat = c.prepareCall("{? = call repeat(?, ?)}");
            repeat.registerOutParameter(1, Types.VARCHAR);
            repeat.setString(2, "xyz");
            repeat.setInt(3, 3500);
            repeat.execute();
            assertEquals(10500, repeat.getString(1).length());
            // an OUT timestamp read in a calendar's time zone
            CallableStatement stamp = c.prepareCall("{? = call make_timestamp(2024, 1, 2, 10, 11, 12)}");
            stamp.registerOutParameter(1, Types.TIMESTAMP);
            stamp.execute();
            assertEquals(java.time.Instant.parse("2024-01-01T20:11:12Z"),
                stamp.getTimestamp(1, java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+14"))).toInstant());
            // a binary OUT value that is NULL
            CallableStatement decode = c.prepareCall("{? = call decode(?, 'hex')}");
            decode.registerOutParameter(1, Types.VARBINARY);
            decode.setNull(2, Types.VARCHAR);
            decode.execute();
            assertNull(((OdbcCallableStatement) decode).getBinaryStream(1));
            // psqlodbc gives a name column only as text, not as binary
            ResultSet user = s.executeQuery("select current_user");
            assertTrue(user.next() && "postgres".equals(user.getString(1)));
            // the second result of one execution
            assertTrue(s.execute("select 1; select 2") && s.getMoreResults());
            assertTrue(s.getResultSet().next() && s.getResultSet().getInt(1) == 2);
        }
    }

    @Test
    void callableStatementNullsAndErrors() throws Exception {
        try (Connection c = DriverManager.getConnection(PG)) {
            c.createStatement().executeUpdate("create or replace function wl_greet(n text) returns text as $$ select 'hello ' || n $$ language sql");
            CallableStatement greet = c.prepareCall("{? = call wl_greet(?)}");
            assertEquals("Wrong parameter index", assertThrows(SQLException.class, () -> greet.registerOutParameter(3, Types.VARCHAR)).getMessage());
            greet.registerOutParameter(1, Types.VARCHAR);
            greet.setNull(2, Types.VARCHAR);
            greet.execute();
            assertNull(greet.getString(1));
            assertTrue(greet.wasNull());
            // a second call on the same statement, after the driver kept its cursor open
            greet.setString(2, "bob");
            greet.execute();
            assertEquals("hello bob", greet.getString(1));
            assertFalse(greet.wasNull());
            assertThrows(SQLException.class, () -> greet.getString(2));
            assertThrows(SQLException.class, () -> greet.getInt(1));
        }
    }

    public static class Recorder implements DriverLogger {
        static final List<String> LINES = new ArrayList<String>();

        public void log(int level, String message) {
            LINES.add(level + " " + message);
        }
    }

    @Test
    void callLogging() throws Exception {
        Properties props = new Properties();
        props.setProperty("cdata.odbcjdbc.logger.class", Recorder.class.getName());
        props.setProperty("cdata.odbcjdbc.logger.measure_time", "true");
        try (Connection c = shop("", props)) {
            Statement st = c.createStatement();
            ResultSet rs = st.executeQuery("select count(*) from item");
            // the proxy the user holds is itself, and what its result sets give back
            assertTrue(Set.of(st).contains(st));
            assertSame(st, rs.getStatement());
            assertTrue(rs.next());
            assertEquals(0, rs.getInt(1));
            c.getMetaData().getPrimaryKeys(null, null, "item").close();
            assertThrows(SQLException.class, () -> c.createStatement().execute("select * from nosuch"));
        }
        String log = String.join("\n", Recorder.LINES);
        assertTrue(log.contains("1 OdbcStatement.executeQuery(select count(*) from item) returned"), log);
        assertTrue(log.matches("(?s).*1 OdbcResultSet.getInt\\(1\\) returned 0 \\(\\d+ ms\\).*"), log);
        assertTrue(log.contains("1 OdbcDatabaseMetaData.getPrimaryKeys(null, null, item) returned"), log);
        assertTrue(log.contains("0 OdbcStatement.execute(select * from nosuch) failed: java.sql.SQLException: [SQLite]no such table"), log);
        // the connection's own type info calls are not the user's
        assertFalse(log.contains("getTypeInfo"), log);
    }

    @Test
    void logFile() throws Exception {
        Path file = dir.resolve("driver.log");
        Connection c = DriverManager.getConnection("jdbc:jdbcodbc:DRIVER=SQLite3;Database=" + dir.resolve("x.db")
            + ";logfile=" + file + ";verbosity=0");
        assertThrows(SQLException.class, () -> c.createStatement().executeQuery("select * from nosuch"));
        c.close();
        List<String> lines = Files.readAllLines(file);
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(1).endsWith("[0] [DRIVER] OdbcStatement.executeQuery(select * from nosuch) failed: "
            + "java.sql.SQLException: [SQLite]no such table: nosuch (1)"), lines.get(1));
    }
}
