package WelvaLor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

/**
 * Result set over an ODBC statement handle. Rows are fetched with SQLFetch (SQLFetchScroll when scrollable);
 * the columns of the current row are read in order with SQLGetData and kept until the next move.
 */
public class OdbcResultSet implements ResultSet, OdbcStatementApi {
    OdbcConnection connection;
    OdbcStatement statement;
    ColumnMap columnMap = new ColumnMap(null);
    ExtraColumn[] extraColumns;
    protected long handle;
    protected int type;
    protected int concurrency;
    protected int holdability;
    protected OdbcResultSetMetaData metaData;
    protected int nativeColumnCount;
    protected ValueBuffer[] values;
    protected int lastRead;
    protected boolean wasNull;
    protected boolean closed;
    protected SQLWarning warnings;

    public OdbcResultSet(OdbcConnection connection, OdbcStatement statement, long handle, int type, int concurrency,
                         int holdability) {
        this.connection = connection;
        this.statement = statement;
        this.handle = handle;
        this.type = type;
        this.concurrency = concurrency;
        this.holdability = holdability;
    }

    public void initialize() throws SQLException {
        metaData = new OdbcResultSetMetaData(this, statement, handle);
        metaData.loadMetadata(extraColumns);
        nativeColumnCount = metaData.columnCount - (extraColumns == null ? 0 : extraColumns.length);
        values = new ValueBuffer[nativeColumnCount + 1];
    }

    public long getODBCVersion() {
        return connection.getOdbcVersion();
    }

    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("ResultSet is already closed");
        }
    }

    // moves the cursor; false when there is no row
    private boolean move(short orientation, long offset) throws SQLException {
        checkOpen();
        short rc = type == TYPE_FORWARD_ONLY ? NativeSqlBridge.fetch(handle)
                                             : NativeSqlBridge.fetchScroll(handle, orientation, offset);
        java.util.Arrays.fill(values, null);
        lastRead = 0;
        if (rc == 100) {
            return false;
        }
        checkError(rc);
        return true;
    }

    private boolean scroll(short orientation, long offset) throws SQLException {
        if (type == TYPE_FORWARD_ONLY) {
            throw new SQLException("ResultSet is forward only");
        }
        return move(orientation, offset);
    }

    @Override
    public boolean next() throws SQLException {
        return move((short) 1, 0);
    }

    @Override
    public boolean previous() throws SQLException {
        return scroll((short) 4, 0);
    }

    @Override
    public boolean first() throws SQLException {
        return scroll((short) 2, 0);
    }

    @Override
    public boolean last() throws SQLException {
        return scroll((short) 3, 0);
    }

    @Override
    public boolean absolute(int row) throws SQLException {
        return scroll((short) 5, row);
    }

    @Override
    public boolean relative(int rows) throws SQLException {
        return scroll((short) 6, rows);
    }

    @Override
    public void beforeFirst() throws SQLException {
        scroll((short) 5, 0);
    }

    @Override
    public int getRow() throws SQLException {
        return statement.getAttribute(14);
    }

    // the value of a column of the current row, or null for SQL NULL
    private ValueBuffer value(int column) throws SQLException {
        checkOpen();
        if (column < 1 || column > metaData.getColumnCount()) {
            throw new SQLException("Column index out of range");
        }
        int source = columnMap.toSourceIndex(column);
        while (lastRead < source && lastRead < nativeColumnCount) {
            lastRead++;
            values[lastRead] = read(lastRead);
        }
        ValueBuffer v = source <= nativeColumnCount ? values[source] : null;
        wasNull = v == null;
        return v;
    }

    private ValueBuffer read(int column) throws SQLException {
        int odbcType = metaData.columnOdbcTypes[column - 1];
        // INTEGER is read as 64 bits: a driver may keep larger values there (SQLite)
        short cType = odbcType == Types.NUMERIC || odbcType == Types.DECIMAL ? 1 : odbcType == Types.INTEGER ? -25
            : SqlValueConverter.mapSqlType(odbcType, metaData.signed[column - 1] ? 1 : 0, getODBCVersion());
        ValueBuffer ind = ValueBuffer.allocate(8);
        if (cType != 1 && cType != -8 && cType != -2) {
            ValueBuffer v = ValueBuffer.allocate(-1, cType);
            short rc = NativeSqlBridge.getData(handle, column, cType, v, v.getCapacity(), ind);
            if (rc != 0) {
                checkError(rc);
            }
            return rc == 100 || ind.getLong() == -1L ? null : v;
        }
        // character and binary data come in parts while the driver reports truncation (01004);
        // character columns are read as their bytes, so getBytes gives them unchanged
        short partType = cType == 1 && SqlValueConverter.isCharOrBinary(odbcType) ? -2 : cType;
        int terminator = partType == 1 ? 1 : partType == -8 ? 2 : 0;
        ValueBuffer part = ValueBuffer.allocate(8192, partType);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[part.getCapacity()];
        while (true) {
            short rc = NativeSqlBridge.getData(handle, column, partType, part, part.getCapacity(), ind);
            if (rc == 100) {
                break;
            }
            if (rc < 0 && partType != cType) {
                // a driver that cannot give a character column as binary (PostgreSQL: name, bool) gives its text
                partType = cType;
                terminator = 1;
                continue;
            }
            if (rc < 0) {
                checkError(rc);
            }
            long n = ind.getLong();
            if (n == -1L) {
                return null;
            }
            int room = part.getCapacity() - terminator;
            int got = n == -4L || n > room ? room : (int) n;
            part.buffer.get(0, bytes, 0, got);
            out.write(bytes, 0, got);
            if (rc == 0) {
                break;
            }
        }
        byte[] all = out.toByteArray();
        ValueBuffer v = ValueBuffer.allocate(all.length + 2, cType);
        v.setBytes(all);
        return v;
    }

    private <T> T get(int column, Class<T> type) throws SQLException {
        ValueBuffer v = value(column);
        try {
            return v == null ? null : SqlValueConverter.getAs(v, type, getCharset());
        } catch (ConversionException e) {
            throw new SQLException(e.getMessage(), "22018", e);
        }
    }

    private Number number(int column, Class<? extends Number> type) throws SQLException {
        Number n = get(column, type);
        return n == null ? 0 : n;
    }

    @Override
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    @Override
    public String getString(int column) throws SQLException {
        return get(column, String.class);
    }

    @Override
    public boolean getBoolean(int column) throws SQLException {
        Boolean b = get(column, Boolean.class);
        return b != null && b;
    }

    @Override
    public byte getByte(int column) throws SQLException {
        return number(column, Byte.class).byteValue();
    }

    @Override
    public short getShort(int column) throws SQLException {
        return number(column, Short.class).shortValue();
    }

    @Override
    public int getInt(int column) throws SQLException {
        return number(column, Integer.class).intValue();
    }

    @Override
    public long getLong(int column) throws SQLException {
        return number(column, Long.class).longValue();
    }

    @Override
    public float getFloat(int column) throws SQLException {
        return number(column, Float.class).floatValue();
    }

    @Override
    public double getDouble(int column) throws SQLException {
        return number(column, Double.class).doubleValue();
    }

    @Override
    public BigDecimal getBigDecimal(int column) throws SQLException {
        return get(column, BigDecimal.class);
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int column, int scale) throws SQLException {
        BigDecimal d = getBigDecimal(column);
        return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public byte[] getBytes(int column) throws SQLException {
        ValueBuffer v = value(column);
        return v != null && v.getType() == 1 ? v.getBytes() : get(column, byte[].class);
    }

    @Override
    public Date getDate(int column) throws SQLException {
        return get(column, Date.class);
    }

    @Override
    public Time getTime(int column) throws SQLException {
        return get(column, Time.class);
    }

    @Override
    public Timestamp getTimestamp(int column) throws SQLException {
        return get(column, Timestamp.class);
    }

    @Override
    public InputStream getAsciiStream(int column) throws SQLException {
        String s = getString(column);
        return s == null ? null : new ByteArrayInputStream(s.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public InputStream getBinaryStream(int column) throws SQLException {
        byte[] b = getBytes(column);
        return b == null ? null : new ByteArrayInputStream(b);
    }

    @Override
    public Reader getCharacterStream(int column) throws SQLException {
        String s = getString(column);
        return s == null ? null : new StringReader(s);
    }

    @Override
    public Object getObject(int column) throws SQLException {
        int t = metaData.getColumnType(column);
        Class<?> type = t == Types.NUMERIC || t == Types.DECIMAL ? BigDecimal.class : Object.class;
        Object o = get(column, type);
        return t == Types.INTEGER && o instanceof Long && (Long) o == ((Long) o).intValue() ? (Object) ((Long) o).intValue() : o;
    }

    @Override
    public <T> T getObject(int column, Class<T> type) throws SQLException {
        return get(column, type);
    }

    @Override
    public int findColumn(String label) throws SQLException {
        checkOpen();
        int count = metaData.getColumnCount();
        for (int i = 1; i <= count; i++) {
            if (label.equalsIgnoreCase(metaData.getColumnLabel(i))) {
                return i;
            }
        }
        for (int i = 1; i <= count; i++) {
            if (label.equalsIgnoreCase(metaData.getColumnName(i))) {
                return i;
            }
        }
        throw new SQLException("Column not found: " + label);
    }

    @Override
    public String getString(String label) throws SQLException {
        return getString(findColumn(label));
    }

    @Override
    public boolean getBoolean(String label) throws SQLException {
        return getBoolean(findColumn(label));
    }

    @Override
    public byte getByte(String label) throws SQLException {
        return getByte(findColumn(label));
    }

    @Override
    public short getShort(String label) throws SQLException {
        return getShort(findColumn(label));
    }

    @Override
    public int getInt(String label) throws SQLException {
        return getInt(findColumn(label));
    }

    @Override
    public long getLong(String label) throws SQLException {
        return getLong(findColumn(label));
    }

    @Override
    public float getFloat(String label) throws SQLException {
        return getFloat(findColumn(label));
    }

    @Override
    public double getDouble(String label) throws SQLException {
        return getDouble(findColumn(label));
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(String label, int scale) throws SQLException {
        return getBigDecimal(findColumn(label), scale);
    }

    @Override
    public byte[] getBytes(String label) throws SQLException {
        return getBytes(findColumn(label));
    }

    @Override
    public Date getDate(String label) throws SQLException {
        return getDate(findColumn(label));
    }

    @Override
    public Time getTime(String label) throws SQLException {
        return getTime(findColumn(label));
    }

    @Override
    public Timestamp getTimestamp(String label) throws SQLException {
        return getTimestamp(findColumn(label));
    }

    @Override
    public InputStream getAsciiStream(String label) throws SQLException {
        return getAsciiStream(findColumn(label));
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(String label) throws SQLException {
        return getUnicodeStream(findColumn(label));
    }

    @Override
    public InputStream getBinaryStream(String label) throws SQLException {
        return getBinaryStream(findColumn(label));
    }

    @Override
    public Object getObject(String label) throws SQLException {
        return getObject(findColumn(label));
    }

    @Override
    public <T> T getObject(String label, Class<T> type) throws SQLException {
        return getObject(findColumn(label), type);
    }

    @Override
    public Reader getCharacterStream(String label) throws SQLException {
        return getCharacterStream(findColumn(label));
    }

    @Override
    public BigDecimal getBigDecimal(String label) throws SQLException {
        return getBigDecimal(findColumn(label));
    }

    // the value's date and time read in the calendar's time zone instead of the default one
    static long inZone(java.util.Date value, Calendar cal) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(value.getTime()), ZoneId.systemDefault())
            .atZone(cal.getTimeZone().toZoneId()).toInstant().toEpochMilli();
    }

    @Override
    public Date getDate(int column, Calendar cal) throws SQLException {
        Date d = getDate(column);
        return d == null || cal == null ? d : new Date(inZone(d, cal));
    }

    @Override
    public Date getDate(String label, Calendar cal) throws SQLException {
        return getDate(findColumn(label), cal);
    }

    @Override
    public Time getTime(int column, Calendar cal) throws SQLException {
        Time t = getTime(column);
        return t == null || cal == null ? t : new Time(inZone(t, cal));
    }

    @Override
    public Time getTime(String label, Calendar cal) throws SQLException {
        return getTime(findColumn(label), cal);
    }

    @Override
    public Timestamp getTimestamp(int column, Calendar cal) throws SQLException {
        Timestamp t = getTimestamp(column);
        if (t == null || cal == null) {
            return t;
        }
        Timestamp z = new Timestamp(inZone(t, cal));
        z.setNanos(t.getNanos());
        return z;
    }

    @Override
    public Timestamp getTimestamp(String label, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(label), cal);
    }

    @Override
    public String getNString(int column) throws SQLException {
        return getString(column);
    }

    @Override
    public String getNString(String label) throws SQLException {
        return getString(findColumn(label));
    }

    @Override
    public Reader getNCharacterStream(int column) throws SQLException {
        return getCharacterStream(column);
    }

    @Override
    public Reader getNCharacterStream(String label) throws SQLException {
        return getCharacterStream(findColumn(label));
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return warnings;
    }

    @Override
    public void clearWarnings() throws SQLException {
        warnings = null;
    }

    @Override
    public String getCursorName() throws SQLException {
        StringHolder name = new StringHolder();
        checkError(NativeSqlBridge.getCursorName(handle, name, getCharset()));
        return name.get();
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        return metaData;
    }

    @Override
    public Statement getStatement() throws SQLException {
        return statement.proxy != null ? statement.proxy : statement;
    }

    @Override
    public void close() throws SQLException {
        if (!closed) {
            closed = true;
            checkError(NativeSqlBridge.freeStmt(handle, 0));
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        return closed;
    }

    @Override
    public int getType() throws SQLException {
        return type;
    }

    @Override
    public int getConcurrency() throws SQLException {
        return concurrency;
    }

    @Override
    public int getHoldability() throws SQLException {
        return holdability;
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return FETCH_FORWARD;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
    }

    @Override
    public int getFetchSize() throws SQLException {
        return 1;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("unwrap failed");
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    // OdbcStatementApi ------------------------------

    public void addWarning(SQLWarning warning) {
        if (warnings == null) {
            warnings = warning;
        } else {
            warnings.setNextWarning(warning);
        }
    }

    public short checkError(short result) throws SQLException {
        return NativeSqlBridge.checkHandleResult(result, this, "", getODBCVersion());
    }

    public long getHandle() {
        return handle;
    }

    public short getHandleType() {
        return 3;
    }

    public Charset getCharset() {
        return connection.getCharset();
    }

    // not supported: positioning queries and updates ------------------------------
    @Override
    public boolean isAfterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isLast() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean rowInserted() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getObject(int column, java.util.Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Object getObject(String label, java.util.Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public java.net.URL getURL(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public java.net.URL getURL(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob getBlob(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob getBlob(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob getClob(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob getClob(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob getNClob(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob getNClob(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Ref getRef(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Ref getRef(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public RowId getRowId(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public RowId getRowId(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML getSQLXML(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML getSQLXML(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void afterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void deleteRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void insertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void refreshRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateArray(int column, Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateArray(String label, Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int column, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int column, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(int column, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String label, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String label, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateAsciiStream(String label, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBigDecimal(int column, BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBigDecimal(String label, BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int column, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int column, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(int column, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String label, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String label, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBinaryStream(String label, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int column, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int column, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(int column, Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String label, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String label, InputStream x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBlob(String label, Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBoolean(int column, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBoolean(String label, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateByte(int column, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateByte(String label, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBytes(int column, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateBytes(String label, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int column, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int column, Reader x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(int column, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String label, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String label, Reader x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateCharacterStream(String label, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int column, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int column, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(int column, Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String label, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String label, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateClob(String label, Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDate(int column, Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDate(String label, Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDouble(int column, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateDouble(String label, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateFloat(int column, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateFloat(String label, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateInt(int column, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateInt(String label, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateLong(int column, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateLong(String label, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(int column, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(int column, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(String label, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNCharacterStream(String label, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int column, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int column, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(int column, NClob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String label, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String label, Reader x, long length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNClob(String label, NClob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNString(int column, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNString(String label, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNull(int column) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateNull(String label) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(int column, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(int column, Object x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(String label, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateObject(String label, Object x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRef(int column, Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRef(String label, Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRow() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRowId(int column, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateRowId(String label, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateSQLXML(int column, SQLXML x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateSQLXML(String label, SQLXML x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateShort(int column, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateShort(String label, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateString(int column, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateString(String label, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTime(int column, Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTime(String label, Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTimestamp(int column, Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void updateTimestamp(String label, Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
