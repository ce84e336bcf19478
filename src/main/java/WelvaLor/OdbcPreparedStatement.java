/*
 * Runs parameterized SQL through a native ODBC bridge. Construction prepares the SQL, reads the
 * parameter count and builds parameter metadata before it registers the statement with the
 * connection. Each setter goes through bindParam. The first value for an index creates a
 * BoundParam with native data and length-indicator buffers in paramSet, and later values only
 * rewrite that parameter. executeDirect binds every parameter in paramSet, executes, and on status
 * 99 streams long data through sendLongData. addBatch moves paramSet into batchSets, and
 * executeBatch makes each saved set current in turn and executes it.
 */
package WelvaLor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.util.Arrays;
import java.util.Calendar;

/**
 * PreparedStatement provides the functionality of executing parameterized statements. Parameters
 * are set by index.
 */
public class OdbcPreparedStatement extends OdbcStatement implements PreparedStatement {

    /**
     * Parameter set (for execution)
     */
    protected ParamSet paramSet = new ParamSet();

    /**
     * Number of parameters in statement
     */
    protected int paramCount;

    /**
     * Result of the last execute or parameter data call
     */
    protected short needDataStatus;

    /**
     * Batch of parameter sets
     */
    protected BatchList batchSets = new BatchList();

    /**
     * Metadata of all parameters
     */
    protected OdbcParameterMeta parameterMeta;

    /**
     * True while parameters may be registered by index.
     */
    protected boolean indexedOnly = true;

    /**
     * Forwards unused to the base constructor ahead of type, concurrency and holdability; the
     * other constructor leaves it out.
     */
    public OdbcPreparedStatement(String sql, OdbcConnection con, int type, int concurrency, int holdability, int unused) throws SQLException {
        super(con, unused, type, concurrency, holdability);
        setSqlText(sql);
    }

    protected OdbcPreparedStatement(String sql, OdbcConnection con, int type, int concurrency, int holdability) throws SQLException {
        super(con, type, concurrency, holdability);
        setSqlText(sql);
    }

    /**
     * Must finish before any setter runs, because prepareQuery fills paramCount and parameterMeta,
     * which bindParam uses to check indices and to read described types. If preparing throws,
     * registerStatement is never reached.
     */
    private void setSqlText(String sql) throws SQLException {
        query = sql;
        prepareQuery();
        connection.registerStatement(this);
    }

    @Override
    public void close() throws SQLException {
        // Both the current parameter set and any saved batch are emptied before the base statement
        // closes.
        clearParameters();
        super.close();
    }

    @Override
    protected void prepareQuery() throws SQLException {
        checkError(NativeSqlBridge.prepare(handle, query, getCharset()));
        CountHolder ch = new CountHolder();
        checkError(NativeSqlBridge.getParamCount(handle, ch));
        // Valid parameter indices run from 1 to paramCount, and bindParam checks each one against
        // this range.
        paramCount = ch.get();
        parameterMeta = new OdbcParameterMeta(this, handle, paramCount);
        parameterMeta.initialize();
    }

    /**
     * Runs only for ODBC version 3 or later. It reads statement attribute 10013 into an 8-byte
     * buffer, uses the long in it as a descriptor handle, and sets field 1011 of record
     * parameterIndex to name. The finally block releases the buffer even when a check throws.
     */
    protected void setParamName(String name, int parameterIndex) throws SQLException {
        ValueBuffer descriptor = ValueBuffer.allocate(8, 0);
        try {
            descriptor.setLength(0L);
            if (getODBCVersion() >= 3L) {
                checkError(NativeSqlBridge.getStmtAttr(handle, 10013, descriptor, 0, null));
                checkHandleError(descriptor.getLong(), NativeSqlBridge.describeHandle(descriptor.getLong(), (short) parameterIndex, 1011, name, getCharset()));
            }
        } finally {
            descriptor.release();
        }
    }

    /**
     * Binds indices 1 to paramSet.size() in order, so each index in that range must hold a
     * BoundParam, since every one is dereferenced. It runs on every execution, so values changed
     * since the last run are picked up.
     */
    protected void bindParameters() throws SQLException {
        int parameterIndex;
        int ioType;

        int count = paramSet.size();
        for (parameterIndex = 1; parameterIndex <= count; parameterIndex++) {
            BoundParam param = paramSet.get(parameterIndex);
            if (param.isInputOutput()) {
                // The stream flag picks the second code for input-output (8 instead of 2) and for
                // output (16 instead of 4); plain input always uses 1.
                ioType = param.isStreamDirection() ? 8 : 2;
            } else if (param.isOutput()) {
                ioType = param.isStreamDirection() ? 16 : 4;
            } else if (param.isInput()) {
                ioType = 1;
            } else {
                throw new SQLException("Internal error");
            }
            // The buffer length is the data buffer's capacity if there is one, otherwise the
            // stored length unless that is the -1777 "no length" marker, and 0 otherwise.
            long bufLen = 0;
            if (param.getDataBuffer() != null) {
                bufLen = param.getDataBuffer().getCapacity();
            } else if (param.getLength() != -1777L) {
                bufLen = param.getLength();
            }
            long colDef = parameterMeta.getParameterSize(parameterIndex);
            short decDig = (short) parameterMeta.getScale(parameterIndex);

            // If the driver reports a column size of 0, the buffer length is used instead, and if
            // that is 0 as well, 510 (255 * 2) is used. For example, a reported size of 0 with a
            // 12-byte buffer gives 12.
            if (colDef == 0) {
                colDef = bufLen;
            }

            if (colDef == 0) {
                colDef = 255 * 2;
            }

            // A length indicator of -2 marks data supplied at execution time
            if ((param.getLengthBuffer() != null) && param.isDataAtExec()) {
                // For data at execution, the parameter index goes where the data buffer would go.
                // sendLongData gets it back through pdh.index() to find the parameter's stream.
                checkError(NativeSqlBridge.bindParameter(handle, parameterIndex, (short) ioType, param.getCType(), param.getSqlType(), colDef, decDig, parameterIndex, bufLen, param.getLengthBuffer()));
            } else {
                checkError(NativeSqlBridge.bindParameter(handle, parameterIndex, (short) ioType, param.getCType(), param.getSqlType(), colDef, decDig, param.getDataBuffer(), bufLen, param.getLengthBuffer()));
            }
            param.setBound(true);
            String name = param.getName();
            if (name != null) {
                // Names are set on the descriptor only after the parameter is bound, one index at
                // a time.
                setParamName(name, parameterIndex);
            }
        }

        // Refresh parameter meta
        parameterMeta.refresh();
    }

    /**
     * Loops while the status equals code. Each nextParamData call names the next parameter that
     * needs data, and its stream goes to the driver in chunks. The loop ends once nextParamData
     * returns any other status, which stays in needDataStatus.
     */
    protected void sendLongData(int code) throws SQLException {
        ParamDataHolder pdh = new ParamDataHolder();
        // The native chunk buffer and the Java scratch array are the same size, so every full read
        // fits in one putData.
        ValueBuffer bytesFromStream = ValueBuffer.allocate(10 * 1024);
        byte[] tmp = new byte[10 * 1024];
        int res;

        try {
            while (needDataStatus == code) {
                needDataStatus = checkError(NativeSqlBridge.nextParamData(handle, pdh));
                if (needDataStatus == code) {
                    BoundParam param = paramSet.get((int) pdh.index());
                    InputStream stream = param.getStream();

                    if (stream == null) {
                        // A parameter with no stream is sent with length -1, the null marker
                        // listed in createBuffers.
                        checkError(NativeSqlBridge.putData(handle, bytesFromStream, -1));
                        continue;
                    }

                    boolean sent = false;
                    do {
                        // Math.max turns the -1 that marks end of stream into 0, so setBytes and
                        // putData never get a negative count.
                        res = Math.max(stream.read(tmp), 0);
                        // an empty stream still needs one SQLPutData
                        if (res > 0 || !sent) {
                            bytesFromStream.setBytes(tmp, 0, res);
                            checkError(NativeSqlBridge.putData(handle, bytesFromStream, res));
                            sent = true;
                        }
                    } while (res > 0);
                    // bytes given as a value are sent again by the next execute
                    if (stream instanceof ByteArrayInputStream) {
                        // reset rewinds to the mark, which is the start of the array unless mark
                        // was called.
                        stream.reset();
                    }
                }
            }
        } catch (IOException ex) {
            // An IOException from a stream is wrapped, and the finally block still releases the
            // native chunk buffer.
            throw new SQLException(ex);
        } finally {
            bytesFromStream.release();
        }
    }

    @Override
    protected void executeDirect() throws SQLException {
        bindParameters();
        needDataStatus = checkError(NativeSqlBridge.executeNative(handle));
        // Status 99 passes control to sendLongData, which supplies the data-at-execution
        // parameters before the call returns.
        if (needDataStatus == 99) {
            sendLongData(99);
        }
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        execute();
        // Returns the resultSet field as the execution left it.
        return resultSet;
    }

    @Override
    public int executeUpdate() throws SQLException {
        execute();
        // Returns the updateCount field as the execution left it.
        return updateCount;
    }

    @Override
    public boolean execute() throws SQLException {
        return super.execute(null);
    }

    /**
     * Lets createBuffers return both native buffers together. Either may be null: the data buffer
     * for data at execution, the indicator when no length marker applies.
     */
    class BufferPair {
        private ValueBuffer data;
        private ValueBuffer lengthInd;

        public BufferPair(ValueBuffer _data, ValueBuffer _lengthInd) {
            data = _data;
            lengthInd = _lengthInd;
        }

        public ValueBuffer getData() {
            return data;
        }

        public ValueBuffer getLengthInd() {
            return lengthInd;
        }
    }

    /**
     * Picks a length marker bufLen, allocates the buffers it needs and writes value into the data
     * buffer. For char or binary types, null or a stream gives -2, a byte[] gives its length plus
     * terminator room, and anything else gives -3, with a buffer sized from its string form. For
     * other types, a null value with no length gives -1; every other case keeps -1777 and gets no
     * length indicator.
     */
    protected BufferPair createBuffers(int parameterIndex, int dataType, int cDataType, Object value, long length) throws SQLException {
        ValueBuffer dataBuffer = null;
        ValueBuffer lengthIndicator = null;
        // -1777: no length indicator, -1: null value, -2: data at execution, -3: null-terminated string
        int bufLen = -1777;

        if (SqlValueConverter.isCharOrBinary(dataType)) {
            if ((value == null) || (value instanceof InputStream)) {
                bufLen = -2;
            } else if (value instanceof byte[]) {
                byte[] data = (byte[]) value;
                bufLen = data.length;
                if (SqlValueConverter.isNationalChar(dataType)) {
                    // Room for a terminator: a 5-byte array gets 7 bytes for a national char type,
                    // 6 for varchar, and 5 otherwise.
                    bufLen += 2;
                } else if (SqlValueConverter.isVarchar(dataType)) {
                    bufLen += 1;
                }
            } else {
                bufLen = -3;
            }
        } else {
            if ((value == null) && (length == -1777L)) {
                bufLen = -1;
            }
        }

        if (bufLen != -2) {
            if (bufLen == -3) {
                String str;
                if (value instanceof String) {
                    str = (String) value;
                } else {
                    str = SqlValueConverter.toStringValue(value);
                }
                int strLen = str.length();
                if (SqlValueConverter.isNationalChar(dataType)) {
                    // Sized from characters: "abc" needs (3 + 1) * 2 = 8 bytes for a national char
                    // type, 4 for char, and 3 otherwise.
                    strLen += 1;
                    strLen *= 2;
                } else if (SqlValueConverter.isChar(dataType)) {
                    strLen += 1;
                }
                dataBuffer = ValueBuffer.allocate(strLen, cDataType);
            } else {
                dataBuffer = ValueBuffer.allocate(bufLen, cDataType);
            }
        }

        // dataBuffer may be null for data supplied at execution time
        if (bufLen != -1777) {
            lengthIndicator = ValueBuffer.allocate(8, 0);
            lengthIndicator.setLength(bufLen);
        }
        try {
            // Null values and values sent at execution are not written here; sendLongData supplies
            // streamed content later.
            if (!((value == null) || (bufLen == -2))) {
                dataBuffer.setValue(value, getCharset());
            }
            return new BufferPair(dataBuffer, lengthIndicator);
        } catch (Exception ex) {
            // Can be some kind of conversion exception
            if (dataBuffer != null) {
                dataBuffer.release();
            }
            if (lengthIndicator != null) {
                lengthIndicator.release();
            }
            throw new SQLException(ex);
        }
    }

    protected BoundParam registerParam(int parameterIndex, int dataType, int cDataType, Object value) throws SQLException {
        return registerParamWithLength(parameterIndex, dataType, cDataType, value, -1777L);
    }

    /**
     * Resolves the name to an index through paramSet.lookup and passes the name on, so
     * bindParameters later sets it on the descriptor.
     */
    protected BoundParam registerNamedParam(String name, int dataType, int cDataType, Object value, long length) throws SQLException {
        IntHolder idx = new IntHolder();
        paramSet.lookup(name, idx);
        return bindParam(idx.get(), name, dataType, cDataType, value, length);
    }

    /**
     * @param dataType DataType
     * @param cDataType C data type
     * @param value Value object
     * @param length stream length if relevant
     */
    protected BoundParam registerParamWithLength(int parameterIndex, int dataType, int cDataType, Object value, long length) throws SQLException {
        return bindParam(parameterIndex, null, dataType, cDataType, value, length);
    }

    /**
     * Rejects a closed statement and any index outside 1 to paramCount. The first value for an
     * index fixes the parameter's SQL and C types and its buffers. Later values reuse that
     * BoundParam and change only its value, stream or indicator.
     */
    protected BoundParam bindParam(int parameterIndex, String name, int dataType, int cDataType, Object value, long length) throws SQLException {
        checkOpen();

        if (!indexedOnly) {
            throw new SQLException("Can not register parameter by index if other parameter is registered by name");
        }

        if (parameterIndex < 1 || parameterIndex > paramCount) {
            throw new SQLException("Wrong parameter index");
        }

        // A negative length includes the -1777 that setBinaryStream passes when no length is
        // given. If the driver answers "Y", a 3-byte stream, for example, is read in full and
        // becomes a ByteArrayInputStream of length 3.
        if (value instanceof InputStream && length < 0) {
            // a driver that needs the length of long data first (SQL_NEED_LONG_DATA_LEN "Y") gets the stream read whole
            StringHolder needLength = new StringHolder();
            connection.checkError(NativeSqlBridge.getInfo(connection.getHandle(), (short) 111, needLength, getCharset()));
            if ("Y".equals(needLength.get())) {
                try {
                    byte[] all = ((InputStream) value).readAllBytes();
                    value = new ByteArrayInputStream(all);
                    length = all.length;
                } catch (IOException ex) {
                    throw new SQLException(ex);
                }
            }
        }

        // No registered parameters or indicated parameter is not registered yet
        BoundParam param = paramSet.get(parameterIndex);
        if (param != null) {
            param.setUsed(true);
        }
        if (param == null) {
            // The type the driver describes is tried first, and the C type is mapped from it with
            // its signedness.
            int sqlType = (short) parameterMeta.getParameterType(parameterIndex);
            short cType = SqlValueConverter.mapSqlType(sqlType, parameterMeta.isSigned(parameterIndex) ? 1 : 0, getODBCVersion());
            // The described type is unknown or unsuitable, so the caller's type is used instead
            if (sqlType == 0 && (dataType == java.sql.Types.DECIMAL || dataType == java.sql.Types.NUMERIC)) {
                // For example, setBigDecimal on a parameter described as type 0 is bound as CHAR.
                sqlType = java.sql.Types.CHAR;
                cType = 1;
            } else if (SqlValueConverter.isChar(sqlType) && SqlValueConverter.overridesCharType(dataType) || sqlType == 0) {
                sqlType = dataType;
                cType = (short) cDataType;
            }
            BufferPair buffers = createBuffers(parameterIndex, sqlType, cType, value, length);
            if (buffers == null) {
                throw new SQLException("Failed to convert a parameter to pointer");
            }

            param = new BoundParam((short) sqlType, cType, buffers.getData(), buffers.getLengthInd());
            param.setUsed(true);
            // Long data is sent at execution time
            param.setDataAtExec(buffers.getLengthInd() != null && buffers.getLengthInd().getLong() == -2L);
            if (value instanceof InputStream) {
                // The stream is kept so that sendLongData can read it when the driver asks for the
                // data.
                param.setStream((InputStream) value, length);
            }
            // The parameter is stored under its index and its name, which is null for indexed
            // setters.
            paramSet.put(parameterIndex, name, param);
        } else { // Exisiting parameter, just modify the value and length
            if (value == null) {
                // A parameter bound first without an indicator gets one here, so that -1 can mark
                // the value as null.
                ValueBuffer lengthBuffer = param.getLengthBuffer();
                if (lengthBuffer == null) {
                    lengthBuffer = ValueBuffer.allocate(8);
                    param.setLengthBuffer(lengthBuffer);
                }
                lengthBuffer.setLength(-1L);
            } else if (value instanceof InputStream) {
                param.setStream((InputStream) value, length);
            } else if (SqlValueConverter.isCharOrBinary(param.getSqlType())) {
                byte[] bytes = null;
                if ((value instanceof String) || (value instanceof byte[])) {
                    // Just pass
                } else {
                    // Also this value can be in other formats like Bigdecimal.
                    value = SqlValueConverter.toStringValue(value);
                }

                if (value instanceof String) {
                    String str = (String) value;
                    if (SqlValueConverter.isNationalChar(param.getSqlType())) {
                        // National char values are encoded as UTF-16LE, so "ab" becomes 4 bytes.
                        bytes = str.getBytes(Charset.forName("UTF-16LE"));
                    } else {
                        // in the connection's charset, as the first bind wrote it
                        bytes = getCharset() != null ? str.getBytes(getCharset()) : str.getBytes();
                    }
                } else if (value instanceof byte[]) {
                    bytes = (byte[]) value;
                }
                param.setStream(new ByteArrayInputStream(bytes), bytes.length);
            } else {
                // Other types overwrite the buffer in place, and the indicator is set to 0, which
                // clears an earlier -1 null marker.
                param.setValue(value, getCharset());
                if (param.getLengthBuffer() != null) {
                    param.getLengthBuffer().setLength(0L);
                }
            }
        }
        return param;
    }

    protected BoundParam registerNullParam(int parameterIndex, int dataType, int cDataType) throws SQLException {
        return registerParamWithLength(parameterIndex, dataType, cDataType, null, -1777L);
    }

    protected BoundParam registerNamedNullParam(int parameterIndex, String name, int dataType, int cDataType) throws SQLException {
        return bindParam(parameterIndex, name, dataType, cDataType, null, -1777L);
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // The type is normalized first, and its C type is mapped as signed.
        sqlType = SqlValueConverter.toDatetimeSubcode(sqlType);
        registerNullParam(parameterIndex, sqlType, SqlValueConverter.mapSqlType(sqlType, 1, getODBCVersion()));
    }

    @Override
    public void setBoolean(int parameterIndex, boolean value) throws SQLException {
        // Each typed setter passes a JDBC type and a C type code. bindParam falls back to these
        // only when the described type is 0 or is a char type they override.
        registerParam(parameterIndex, java.sql.Types.BIT, java.sql.Types.BIT, value);
    }

    @Override
    public void setByte(int parameterIndex, byte value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.TINYINT, java.sql.Types.TINYINT, value);
    }

    @Override
    public void setShort(int parameterIndex, short value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.SMALLINT, -15, value);
    }

    @Override
    public void setInt(int parameterIndex, int value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.INTEGER, -16, value);
    }

    @Override
    public void setLong(int parameterIndex, long value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.BIGINT, -25, value);
    }

    @Override
    public void setFloat(int parameterIndex, float value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.FLOAT, java.sql.Types.REAL, value);
    }

    @Override
    public void setDouble(int parameterIndex, double value) throws SQLException {
        registerParam(parameterIndex, java.sql.Types.DOUBLE, java.sql.Types.DOUBLE, value);
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.NUMERIC);
        } else {
            registerParam(parameterIndex, java.sql.Types.NUMERIC, java.sql.Types.NUMERIC, x);
        }
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.VARCHAR);
        } else if (x.length() < 254) {
            registerParam(parameterIndex, java.sql.Types.VARCHAR, java.sql.Types.CHAR, x);
        } else {
            registerParam(parameterIndex, java.sql.Types.LONGVARCHAR, java.sql.Types.CHAR, x);
        }
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.VARBINARY);
        } else if (x.length <= 10240) {
            registerParam(parameterIndex, java.sql.Types.VARBINARY, java.sql.Types.BINARY, x);
        } else {
            setBinaryStream(parameterIndex, new ByteArrayInputStream(x), x.length);
        }
    }

    @Override
    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.DATE);
        } else {
            registerParam(parameterIndex, java.sql.Types.DATE, java.sql.Types.DATE, x);
        }
    }

    @Override
    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.TIME);
        } else {
            registerParam(parameterIndex, java.sql.Types.TIME, java.sql.Types.TIME, x);
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.TIMESTAMP);
        } else {
            registerParam(parameterIndex, java.sql.Types.TIMESTAMP, java.sql.Types.TIMESTAMP, x);
        }
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.LONGVARBINARY);
        } else {
            // The int length is widened to long, so any negative value here also triggers the
            // driver length check in bindParam.
            registerParamWithLength(parameterIndex, java.sql.Types.LONGVARBINARY, java.sql.Types.BINARY, x, length);
        }
    }

    @Override
    public void clearParameters() throws SQLException {
        // Keeps the same ParamSet object, while clearBatch replaces it.
        paramSet.clear();
        batchSets.clear();
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        // The target type is normalized one way for the SQL type and reduced to its base type for
        // the C type.
        registerParam(parameterIndex, SqlValueConverter.toDatetimeSubcode(targetSqlType), SqlValueConverter.toBaseType(targetSqlType), x);
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        // With OTHER and C type 0, the described type is used unless bindParam's fallback
        // condition selects the caller's type.
        registerParam(parameterIndex, java.sql.Types.OTHER, 0, x);
    }

    @Override
    public void addBatch() throws SQLException {
        // A fresh set follows, so the next setters take bindParam's first-registration branch and
        // build new buffers.
        batchSets.add(paramSet);
        paramSet = new ParamSet();
    }

    @Override
    public void clearBatch() throws SQLException {
        batchSets.clear();
        // Unsaved parameters in the current set are discarded along with the batch.
        paramSet = new ParamSet();
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // Runs the saved sets in the order they were added and records each update count, with
        // SUCCESS_NO_INFO for a negative one. If set 2 fails, the BatchUpdateException carries the
        // counts for sets 0 and 1. clearBatch runs in finally, so a fresh, empty paramSet remains
        // whether the batch succeeds or fails.
        checkOpen();

        int count = batchSets.size();
        int codes[] = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                // Change current parameter set
                paramSet = batchSets.get(i);
                try {
                    execute();
                } catch (Exception ex) {
                    throw new BatchUpdateException(Arrays.copyOf(codes, i), ex);
                }
                codes[i] = (updateCount >= 0) ? updateCount : SUCCESS_NO_INFO;
            }
        } finally {
            clearBatch();
        }

        return codes;
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        // Returns the base statement's resultSetMetaData field after the open check.
        return resultSetMetaData;
    }

    @Override
    public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException {
    }

    @Override
    public void setTime(int parameterIndex, java.sql.Time x, Calendar cal) throws SQLException {
    }

    @Override
    public void setTimestamp(int parameterIndex, java.sql.Timestamp x, Calendar cal) throws SQLException {
    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        checkOpen();
        // The metadata is built when the statement is prepared and refreshed after each
        // bindParameters pass.
        return parameterMeta;
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
        if (x == null) {
            setNull(parameterIndex, java.sql.Types.BINARY);
        } else {
            // The long-length overload binds as BINARY, while the int-length overload uses
            // LONGVARBINARY.
            registerParamWithLength(parameterIndex, java.sql.Types.BINARY, java.sql.Types.BINARY, x, length);
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex,
            Reader reader,
            long length) throws SQLException {
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        // -1777 marks the length as unknown, which sends bindParam into its driver length check.
        setBinaryStream(parameterIndex, x, -1777L);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    }

}
