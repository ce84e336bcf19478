package WelvaLor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatement for "{call p(?,?)}" and "{? = call f(?)}": IN parameters are set as in a prepared statement,
 * OUT parameters are bound to output buffers by registerOutParameter and read back after execution.
 * Parameters are taken by index only.
 */
public class OdbcCallableStatement extends OdbcPreparedStatement implements CallableStatement, ParameterSource {

    /**
     * True when the text starts with "{?=": parameter 1 receives the return value.
     */
    protected boolean returnValue;

    /**
     * True when the last value read was SQL NULL.
     */
    protected boolean lastNull;

    public OdbcCallableStatement(String sql, OdbcConnection con, int type, int concurrency, int holdability) throws SQLException {
        super(sql, con, type, concurrency, holdability);
    }

    public void initialize() {
        paramSet.clear();
        returnValue = query.replace(" ", "").startsWith("{?=");
    }

    // ODBC parameter direction: OUTPUT for the return value, INPUT_OUTPUT for a parameter that also has a value
    private int outputDirection(int parameterIndex) {
        return returnValue && parameterIndex == 1 ? 4 : 2;
    }

    // A value set on a registered output parameter goes into its output buffer and makes it INPUT_OUTPUT.
    @Override
    protected BoundParam bindParam(int parameterIndex, String name, int dataType, int cDataType, Object value, long length) throws SQLException {
        BoundParam param = paramSet.get(parameterIndex);
        if (param == null || param.isInput() || value instanceof InputStream) {
            return super.bindParam(parameterIndex, name, dataType, cDataType, value, length);
        }
        if (value != null) {
            param.setValue(value, getCharset());
        }
        param.getLengthBuffer().setLength(value == null ? -1L : value instanceof byte[] ? ((byte[]) value).length : -3L);
        param.setDirection(outputDirection(parameterIndex));
        return param;
    }

    // The driver may keep open the cursor it read the output values from: close it before the next call.
    @Override
    protected void executeDirect() throws SQLException {
        checkError(NativeSqlBridge.freeStmt(handle, 0));
        super.executeDirect();
    }

    // Room for the size the driver declares for a parameter, at up to 4 bytes a character, and for the terminator;
    // 8000 bytes where it declares none.
    private int outputSize(int parameterIndex) throws SQLException {
        long size = parameterMeta.getParameterSize(parameterIndex);
        return size > 0 ? (int) Math.min(size * 4 + 2, Integer.MAX_VALUE) : 8000;
    }

    @Override
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        checkOpen();
        if (parameterIndex < 1 || parameterIndex > paramCount) {
            throw new SQLException("Wrong parameter index");
        }
        BoundParam param = paramSet.get(parameterIndex);
        int direction = 4;
        // ODBC has no BOOLEAN: it is BIT
        sqlType = sqlType == Types.BOOLEAN ? Types.BIT : sqlType;
        if (param == null) {
            // decimals are read as text, variable-length values into outputSize bytes, the others at their C type's width
            boolean text = sqlType == Types.NUMERIC || sqlType == Types.DECIMAL;
            short cType = text ? 1 : SqlValueConverter.mapSqlType(sqlType, 1, getODBCVersion());
            ValueBuffer data = ValueBuffer.allocate(text || SqlValueConverter.isCharOrBinary(sqlType) ? outputSize(parameterIndex) : -1, cType);
            param = new BoundParam((short) SqlValueConverter.toDatetimeSubcode(sqlType), cType, data, ValueBuffer.allocate(8));
        } else {
            direction = outputDirection(parameterIndex);
            if (SqlValueConverter.isCharOrBinary(param.getSqlType()) && param.getDataBuffer() != null) {
                // the value set before gets room for the value that comes back
                ValueBuffer data = ValueBuffer.allocate(outputSize(parameterIndex), param.getCType());
                data.setBytes(param.getDataBuffer().getBytes());
                param = new BoundParam(param.getSqlType(), param.getCType(), data, param.getLengthBuffer());
            }
            if (param.getLengthBuffer() == null) {
                param.setLengthBuffer(ValueBuffer.allocate(8));
            }
        }
        param.setDirection(direction);
        param.setUsed(true);
        paramSet.put(parameterIndex, null, param);
    }

    @Override
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        registerOutParameter(parameterIndex, sqlType);
    }

    @Override
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        registerOutParameter(parameterIndex, sqlType);
    }

    private BoundParam outParam(int parameterIndex) throws SQLException {
        BoundParam param = paramSet.get(parameterIndex);
        if (param == null || param.isInput()) {
            throw new SQLException("Parameter " + parameterIndex + " is not registered as an output parameter");
        }
        return param;
    }

    private <T> T getValue(int parameterIndex, Class<T> type) throws SQLException {
        BoundParam param = outParam(parameterIndex);
        try {
            return isNull(param) ? null : param.getAs(type, getCharset());
        } catch (ConversionException ex) {
            throw new SQLException(ex);
        }
    }

    @Override
    public boolean wasNull() throws SQLException {
        return lastNull;
    }

    @Override
    public String getString(int parameterIndex) throws SQLException {
        return getValue(parameterIndex, String.class);
    }

    @Override
    public boolean getBoolean(int parameterIndex) throws SQLException {
        Boolean value = getValue(parameterIndex, Boolean.class);
        return value != null && value;
    }

    @Override
    public byte getByte(int parameterIndex) throws SQLException {
        Byte value = getValue(parameterIndex, Byte.class);
        return value == null ? 0 : value;
    }

    @Override
    public short getShort(int parameterIndex) throws SQLException {
        Short value = getValue(parameterIndex, Short.class);
        return value == null ? 0 : value;
    }

    @Override
    public int getInt(int parameterIndex) throws SQLException {
        Integer value = getValue(parameterIndex, Integer.class);
        return value == null ? 0 : value;
    }

    @Override
    public long getLong(int parameterIndex) throws SQLException {
        Long value = getValue(parameterIndex, Long.class);
        return value == null ? 0 : value;
    }

    @Override
    public float getFloat(int parameterIndex) throws SQLException {
        Float value = getValue(parameterIndex, Float.class);
        return value == null ? 0 : value;
    }

    @Override
    public double getDouble(int parameterIndex) throws SQLException {
        Double value = getValue(parameterIndex, Double.class);
        return value == null ? 0 : value;
    }

    @Override
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(parameterIndex);
        return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public byte[] getBytes(int parameterIndex) throws SQLException {
        return SqlValueConverter.getBinary(this, parameterIndex, null);
    }

    @Override
    public Date getDate(int parameterIndex) throws SQLException {
        return getValue(parameterIndex, Date.class);
    }

    @Override
    public Time getTime(int parameterIndex) throws SQLException {
        return getValue(parameterIndex, Time.class);
    }

    @Override
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return getValue(parameterIndex, Timestamp.class);
    }

    @Override
    public Object getObject(int parameterIndex) throws SQLException {
        int type = outParam(parameterIndex).getSqlType();
        return type == Types.NUMERIC || type == Types.DECIMAL ? getBigDecimal(parameterIndex) : getValue(parameterIndex, Object.class);
    }

    @Override
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return getValue(parameterIndex, BigDecimal.class);
    }

    @Override
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
        return getObject(parameterIndex);
    }

    @Override
    public Ref getRef(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob getBlob(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Clob getClob(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        Date d = getDate(parameterIndex);
        return d == null || cal == null ? d : new Date(OdbcResultSet.inZone(d, cal));
    }

    @Override
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        Time t = getTime(parameterIndex);
        return t == null || cal == null ? t : new Time(OdbcResultSet.inZone(t, cal));
    }

    @Override
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        Timestamp t = getTimestamp(parameterIndex);
        if (t == null || cal == null) {
            return t;
        }
        Timestamp z = new Timestamp(OdbcResultSet.inZone(t, cal));
        z.setNanos(t.getNanos());
        return z;
    }

    @Override
    public URL getURL(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public RowId getRowId(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob getNClob(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getNString(int parameterIndex) throws SQLException {
        return getString(parameterIndex);
    }

    @Override
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        return getCharacterStream(parameterIndex);
    }

    @Override
    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        String value = getString(parameterIndex);
        return value == null ? null : new StringReader(value);
    }

    @Override
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        return getValue(parameterIndex, type);
    }

    // ParameterSource: the output buffers, as OdbcLogger.getBinary reads them

    public ColumnBinding getBinding(int index) throws SQLException {
        return outParam(index);
    }

    public ColumnBinding getBinding(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    // Reads the length indicator that the driver wrote: SQL_NULL_DATA, else the length of the value.
    public boolean isNull(ColumnBinding binding) throws SQLException {
        long length = ((BoundParam) binding).getLengthBuffer().getLong();
        ValueBuffer data = binding.getBuffer();
        data.setValidLength(length >= 0 && length <= data.getCapacity() ? (int) length : -1);
        lastNull = length == -1L;
        return lastNull;
    }

    public InputStream getBinaryStream(int index) throws SQLException {
        byte[] value = getValue(index, byte[].class);
        return value == null ? null : new ByteArrayInputStream(value);
    }

    public InputStream getBinaryStream(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    // Parameters by name are not supported

    public void registerOutParameter(String parameterName, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void registerOutParameter(String parameterName, int x, int y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void registerOutParameter(String parameterName, int x, String y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setURL(String parameterName, URL x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(String parameterName, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setShort(String parameterName, short x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setInt(String parameterName, int x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setLong(String parameterName, long x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setString(String parameterName, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String parameterName, InputStream x, int y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String parameterName, InputStream x, int y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String parameterName, Object x, int y, int z) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String parameterName, Object x, int y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(String parameterName, Object x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String parameterName, Reader x, int y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(String parameterName, Date x, Calendar y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(String parameterName, Time x, Calendar y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(String parameterName, int x, String y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getString(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public byte getByte(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public short getShort(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getInt(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public long getLong(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public float getFloat(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public double getDouble(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Date getDate(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Time getTime(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getObject(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object getObject(String parameterName, Map<String, Class<?>> x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Ref getRef(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Blob getBlob(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Clob getClob(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Array getArray(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Date getDate(String parameterName, Calendar x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Time getTime(String parameterName, Calendar x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Timestamp getTimestamp(String parameterName, Calendar x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public URL getURL(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public RowId getRowId(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNString(String parameterName, String x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(String parameterName, Reader x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String parameterName, NClob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String parameterName, Reader x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String parameterName, InputStream x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String parameterName, Reader x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public NClob getNClob(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public String getNString(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String parameterName, Blob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String parameterName, InputStream x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String parameterName, InputStream x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String parameterName, Reader x, long y) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(String parameterName, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(String parameterName, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(String parameterName, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(String parameterName, InputStream x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(String parameterName, Reader x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T getObject(String parameterName, Class<T> x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
