package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.*;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ODBC bridge from DriverManager over unixODBC and the SQLite3 ODBC driver (PostgreSQL's where
 * a case needs described parameter types, parameter names or a password login).
 */
class OdbcBridgeTest {
    @TempDir
    Path dir;

    public static class Recorder implements DriverLogger {
        static final List<String> LINES = new ArrayList<>();

        public void log(int level, String message) {
            LINES.add(message);
        }
    }

    private String url() {
        return "jdbc:jdbcodbc:DRIVER=SQLite3;Database=" + dir.resolve("t.db");
    }

    // runs the sqlite3 shell on the test database
    private String sqlite(String sql) throws Exception {
        Process p = new ProcessBuilder("sqlite3", dir.resolve("t.db").toString(), sql).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void connectFromDriverManager() throws Exception {
        Properties props = new Properties();
        props.setProperty("user", "bob");
        props.setProperty("password", "secret");
        props.setProperty("cdata.odbcjdbc.logger.class", Recorder.class.getName());
        try (Connection c = DriverManager.getConnection(url(), props)) {
            assertFalse(c.isClosed());
            c.createStatement().executeUpdate("create table t(id integer)");
        }
        assertEquals("t", sqlite(".tables"));
        String connecting = Recorder.LINES.stream().filter(l -> l.contains("Connecting")).findFirst().orElse("");
        assertTrue(connecting.contains("UID=bob") && connecting.contains("PWD=") && !connecting.contains("secret"), connecting);

        Driver driver = DriverManager.getDriver(url());
        assertTrue(driver.acceptsURL(url()));
        assertFalse(driver.acceptsURL("jdbc:other:x"));
        // SQLite3's driver has no SQLBrowseConnect: the driver manager's IM001 on the connection handle
        assertEquals("IM001", assertThrows(SQLException.class,
            () -> new OdbcConnection2().getPropertyInfo(url(), new Properties())).getSQLState());
        // a password holding ';', '=' and '}' reaches the driver whole
        try (Connection pg = DriverManager.getConnection(OdbcMetadataTest.PG)) {
            pg.createStatement().executeUpdate("drop role if exists wl_semi");
            pg.createStatement().executeUpdate("create role wl_semi login password 'p;w=}d'");
        }
        props = new Properties();
        props.setProperty("user", "wl_semi");
        props.setProperty("password", "p;w=}d");
        DriverManager.getConnection(OdbcMetadataTest.PG.replace(";UID=postgres;PWD=postgres", ""), props).close();
    }

    @Test
    void connectErrorsCarryOdbcMessageAndState() {
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection("jdbc:jdbcodbc:DSN=NoSuchDsn"));
        assertEquals("IM002", e.getSQLState());
        assertTrue(e.getMessage().startsWith("[unixODBC][Driver Manager]Data source name not found"), e.getMessage());
        e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection("jdbc:jdbcodbc:DRIVER=NoSuchDriver;Database=/tmp/x.db"));
        assertEquals("01000", e.getSQLState());
        assertTrue(e.getMessage().contains("Can't open lib 'NoSuchDriver'"), e.getMessage());
    }

    @Test
    void statements() throws Exception {
        try (Connection c = DriverManager.getConnection(url())) {
            Statement s = c.createStatement();
            assertFalse(s.execute("create table k(id integer, v text)"));
            assertEquals(1, s.executeUpdate("insert into k values(1,'a')"));
            s.addBatch("insert into k values(2,'b')");
            s.addBatch("insert into k values(3,'c')");
            s.addBatch("update k set v='z' where id>1");
            assertArrayEquals(new int[] {1, 1, 2}, s.executeBatch());
            assertFalse(s.execute("update k set v='a' where id=1"));
            assertEquals(1, s.getUpdateCount());
            s.setMaxRows(2);
            assertEquals(2, s.getMaxRows());
            ResultSet r = s.executeQuery("select id from k order by id");
            assertTrue(r.next() && r.next());
            assertFalse(r.next());
            s.setMaxRows(0);
            ResultSet open = s.executeQuery("select id from k");
            assertTrue(open.next());
            s.addBatch("insert into k values(4,'d')");
            assertArrayEquals(new int[] {1}, s.executeBatch());
            assertTrue(open.isClosed());
            assertTrue(s.execute("select count(*) from k"));
            assertEquals(-1, s.getUpdateCount());
            assertTrue(s.getResultSet().next());
            assertEquals(4, s.getResultSet().getInt(1));
            assertFalse(s.getMoreResults());
            s.cancel();
            Statement closed = c.createStatement();
            closed.close();
            assertFalse(((OdbcConnection) c).statements.containsValue(closed));

            SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("insert into nosuch values(1)"));
            assertEquals("[SQLite]no such table: nosuch (1)", e.getMessage());
            assertEquals("HY000", e.getSQLState());
            assertEquals(1, e.getErrorCode());
        }
        assertEquals("1|a\n2|z\n3|z\n4|d", sqlite("select * from k"));
    }

    @Test
    void preparedStatements() throws Exception {
        sqlite("create table v(i integer, l bigint, d double, s varchar(20), b blob, dt date, tm time, ts timestamp,"
            + " n numeric(10,2), f boolean, x text)");
        byte[] big = new byte[20000];
        big[19999] = 7;
        try (Connection c = DriverManager.getConnection(url() + ";charSet=UTF-8")) {
            PreparedStatement p = c.prepareStatement("insert into v values(?,?,?,?,?,?,?,?,?,?,?)");
            assertEquals(11, p.getParameterMetaData().getParameterCount());
            p.setInt(1, 42);
            p.setLong(2, 9000000000L);
            p.setDouble(3, 2.25);
            p.setString(4, "h\u00e9llo w\u00f6rld \u20ac");
            p.setBytes(5, new byte[] {0, -1, 65});
            p.setDate(6, Date.valueOf("2024-05-17"));
            p.setTime(7, Time.valueOf("13:45:10"));
            p.setTimestamp(8, Timestamp.valueOf("2024-05-17 13:45:10.123"));
            p.setBigDecimal(9, new BigDecimal("12.34"));
            p.setBoolean(10, true);
            p.setNull(11, Types.VARCHAR);
            assertEquals(1, p.executeUpdate());
            p.setInt(1, 43);
            p.setString(4, "second value");
            p.setBytes(5, big);
            p.addBatch();
            p.setInt(1, 44);
            p.setLong(2, 1L);
            p.setDouble(3, 0.5);
            p.setString(4, "x");
            p.setBinaryStream(5, new ByteArrayInputStream(new byte[] {9, 8}), 2);
            p.setDate(6, Date.valueOf("2000-01-01"));
            p.setTime(7, Time.valueOf("00:00:01"));
            p.setTimestamp(8, Timestamp.valueOf("2000-01-01 00:00:00"));
            p.setBigDecimal(9, new BigDecimal("-1.5"));
            p.setBoolean(10, false);
            p.setString(11, "t");
            p.addBatch();
            assertArrayEquals(new int[] {1, 1}, p.executeBatch());
            PreparedStatement empty = c.prepareStatement("insert into v(i, b) values(45, ?)");
            empty.setBinaryStream(1, new ByteArrayInputStream(new byte[0]), 0);
            assertEquals(1, empty.executeUpdate());
            // parameters keep their values across executions, streamed ones too; a stream without a length
            PreparedStatement again = c.prepareStatement("insert into v(i, s, b) values(?, ?, ?)");
            again.setInt(1, 46);
            again.setString(2, "first");
            again.setBytes(3, big);
            again.executeUpdate();
            again.setInt(1, 47);
            again.executeUpdate();
            again.setString(2, "kept");
            again.setBinaryStream(3, new ByteArrayInputStream(new byte[] {1, 2, 3}));
            again.setInt(1, 48);
            again.executeUpdate();
            again.setInt(1, 49);
            again.executeUpdate();
        }
        // values set again on the same index: text in the connection's charset, text into a blob
        try (Connection c = DriverManager.getConnection(url() + ";charSet=ISO-8859-1")) {
            PreparedStatement p = c.prepareStatement("insert into v(i, s, b) values(?, ?, ?)");
            p.setInt(1, 30);
            p.setString(2, "\u00e9");
            p.setBytes(3, new byte[] {1});
            p.executeUpdate();
            p.setInt(1, 31);
            p.setString(2, "\u00e9");
            p.setString(3, "ab");
            p.executeUpdate();
        }
        assertEquals("30|E9|01\n31|E9|6162", sqlite("select i,hex(s),hex(b) from v where i<40 order by i"));
        // a name registered twice keeps its index (SQLite3's driver takes no parameter names, psqlodbc does)
        try (Connection c = DriverManager.getConnection(OdbcMetadataTest.PG)) {
            c.createStatement().executeUpdate("create temp table wn(a int, b text)");
            OdbcPreparedStatement q = (OdbcPreparedStatement) c.prepareStatement("insert into wn values(?, ?)");
            q.registerNamedParam("a", Types.INTEGER, -16, 50, -1777L);
            q.registerNamedParam("b", Types.VARCHAR, Types.CHAR, "n", -1777L);
            q.registerNamedParam("a", Types.INTEGER, -16, 51, -1777L);
            assertEquals(1, q.executeUpdate());
            ResultSet r = c.createStatement().executeQuery("select a || b from wn");
            assertTrue(r.next());
            assertEquals("51n", r.getString(1));
        }
        assertEquals("46|first|20000|0007\n47|first|20000|0007\n48|kept|3|0203\n49|kept|3|0203",
            sqlite("select i,s,length(b),hex(substr(b,length(b)-1)) from v where i>45 order by i"));
        assertEquals("0|blob", sqlite("select length(b),typeof(b) from v where i=45"));
        assertEquals("42|9000000000|2.25|h\u00e9llo w\u00f6rld \u20ac|00FF41|2024-05-17|13:45:10|2024-05-17 13:45:10.123|12.34|1|null",
            sqlite("select i,l,d,s,hex(b),dt,tm,ts,n,f,typeof(x) from v where i=42"));
        assertEquals("second value|20000|7", sqlite("select s,length(b),unicode(substr(b,20000,1)) from v where i=43"));
        assertEquals("x|0908|2000-01-01|00:00:01|-1.5|0|t", sqlite("select s,hex(b),dt,tm,n,f,x from v where i=44"));
        // PostgreSQL describes NUMERIC and TIMESTAMP parameters: a double and date strings converted to them
        try (Connection pg = DriverManager.getConnection(OdbcMetadataTest.PG)) {
            PreparedStatement q = pg.prepareStatement("select ?::numeric(10,2), ?::timestamp");
            q.setDouble(1, 2.25);
            q.setObject(2, "17-05-2024 13:45:10", Types.TIMESTAMP);
            ResultSet r = q.executeQuery();
            assertTrue(r.next());
            assertEquals("2.25", r.getString(1));
            assertEquals(Timestamp.valueOf("2024-05-17 13:45:10"), r.getTimestamp(2));
            q.setObject(2, "2024-05-17 13:45:10.123", Types.TIMESTAMP);
            r = q.executeQuery();
            assertTrue(r.next());
            assertEquals(Timestamp.valueOf("2024-05-17 13:45:10.123"), r.getTimestamp(2));
        }
    }

    @Test
    void resultSets() throws Exception {
        sqlite("create table r(id integer primary key, name text not null, price real, created timestamp, data blob,"
            + " amount numeric(8,2)); insert into r values(1,'apple',1.5,'2024-01-02 10:11:12',x'0102',3.25);"
            + " insert into r values(2,'pear',null,null,null,null); insert into r(id, name) values(5000000000,'plum')");
        try (Connection c = DriverManager.getConnection(url())) {
            ResultSet r = c.createStatement().executeQuery("select * from r order by id");
            ResultSetMetaData m = r.getMetaData();
            assertEquals(6, m.getColumnCount());
            assertEquals("name", m.getColumnName(2));
            assertEquals("TEXT", m.getColumnTypeName(2));
            assertEquals("r", m.getTableName(1));
            assertEquals(Types.INTEGER, m.getColumnType(1));
            assertEquals(Types.TIMESTAMP, m.getColumnType(4));
            assertEquals(ResultSetMetaData.columnNoNulls, m.isNullable(2));
            assertTrue(r.next());
            assertEquals(1, r.getInt(1));
            assertEquals("apple", r.getString("name"));
            assertEquals(1.5, r.getDouble("price"));
            assertEquals(Timestamp.valueOf("2024-01-02 10:11:12"), r.getTimestamp(4));
            assertEquals(Instant.parse("2024-01-01T20:11:12Z"),
                r.getTimestamp("created", Calendar.getInstance(TimeZone.getTimeZone("GMT+14"))).toInstant());
            assertArrayEquals(new byte[] {1, 2}, r.getBytes(5));
            assertEquals(new BigDecimal("3.25"), r.getBigDecimal("amount"));
            assertEquals(Integer.valueOf(1), r.getObject(1));
            assertFalse(r.wasNull());
            assertTrue(r.next());
            assertEquals(0.0, r.getDouble(3));
            assertTrue(r.wasNull());
            assertNull(r.getTimestamp(4));
            assertNull(r.getBytes("data"));
            assertNull(r.getObject(6));
            assertEquals("pear", r.getString(2));
            assertTrue(r.next());
            assertEquals(5000000000L, r.getLong(1));
            assertEquals(5000000000L, r.getObject(1));
            assertFalse(r.next());
            assertThrows(SQLException.class, () -> r.getInt(7));
            // the metadata of a statement's current result, without a result set
            OdbcStatement s = (OdbcStatement) c.createStatement();
            s.execute("select name from r");
            OdbcResultSetMetaData sm = new OdbcResultSetMetaData(null, s, s.getHandle());
            sm.loadMetadata(null);
            assertEquals(1, sm.getColumnCount());
            assertEquals("name", sm.getColumnName(1));
        }
    }

    @Test
    void transactions() throws Exception {
        sqlite("create table x(id integer)");
        Connection c = DriverManager.getConnection(url());
        c.setAutoCommit(false);
        assertFalse(c.getAutoCommit());
        Statement s = c.createStatement();
        s.executeUpdate("insert into x values(1)");
        c.rollback();
        s.executeUpdate("insert into x values(2)");
        c.commit();
        c.setAutoCommit(true);
        assertEquals("2", sqlite("select group_concat(id) from x"));
        c.setReadOnly(false);
        assertFalse(c.isReadOnly());
        assertNotNull(c.getCatalog());
        c.setAutoCommit(false);
        s.executeUpdate("insert into x values(3)");
        c.close();
        assertTrue(c.isClosed());
        assertThrows(SQLException.class, () -> c.setCatalog("main"));
        // the open transaction was rolled back and the database is free
        assertEquals("2,4", sqlite("insert into x values(4); select group_concat(id) from x"));
    }
}
