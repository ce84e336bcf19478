package WelvaLor;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * JDBC Connection over a native ODBC connection handle. Call order: construct, initialize(driver,
 * props), then connect(url); the driver uses connectDriver for the native connect. Subclasses
 * supply the statement factory.
 */
public abstract class OdbcConnection implements OdbcStatementApi, OdbcStatementExt,Connection
{
    protected OdbcConnection2 driver;
    protected Properties properties;
    protected String url;
    /**
     * 0 means no native handle; closeHandle resets it to 0 after freeing.
     */
    protected long handle;
    protected boolean open = false;
    protected boolean autoCommit = true;
    protected boolean compatible = true;
    private boolean fixedAttributeBuffer = false;
    protected Charset charset = null;
    protected SQLWarning warnings = null;
    protected OdbcDatabaseMetaData metaDataImpl = null;
    protected DatabaseMetaData metaData = null;
    protected List<Integer> typeInfoTypes = null;
    /**
     * Keyed by native statement handle, so a second statement with the same handle replaces the
     * first.
     */
    protected Map<Long,Statement> statements = new HashMap<>();
    protected boolean getDataAnyColumn = false;
    protected boolean getDataAnyOrder = false;
    protected boolean getDataBlock = false;
    protected boolean getDataBound = false;
    protected boolean getDataOutputParams = false;
    protected ConnectionSettings settings;
    /**
     * Stays 0 until connectDriver reads the driver's version.
     */
    private long odbcVersion;

    protected OdbcConnection(ConnectionSettings settings)
    {
        this.settings = settings;
    }

    /**
     * Frees the native handle if close() was never called. Errors are printed, not rethrown, so
     * super.finalize() always runs.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            closeHandle();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.finalize();
        }
    }

    public String toString()
    {
        return "Connection: " + settings.getDisplayName();
    }

    public void doLog(int priority, String message)
    {
        driver.log(priority, "[Connection: " + settings.getDisplayName() + "] " + message);
    }

    /**
     * Must come before connect() and doLog(), since both use driver.
     */
    public void initialize(OdbcConnection2 driver, Properties props)
    {
        this.driver = driver;
        this.properties = props;
        this.driver.setSettings(settings);
    }

    public void connect(String url) throws SQLException
    {
        this.url = url;
        driver.connect(this, url, properties);
    }

    public String getUrl()
    {
        return url;
    }

    public ConnectionSettings getSettings()
    {
        return settings;
    }

    void setHandle(long handle)
    {
        this.handle = handle;
    }

    public abstract OdbcFactory getFactory();

    /**
     * Order matters: options, native connect, metadata, capability bits, ODBC version, type info.
     * The later steps query the open handle.
     */
    protected void connectDriver() throws SQLException
    {
        compatible = settings.getBoolean("compatible", true);
        fixedAttributeBuffer = settings.getBoolean("UseFixedAttributeBuffer", false);
        // A missing or empty charSet falls back to the sun.jnu.encoding property. An unsupported
        // name leaves charset null, and null is what the native calls then receive.
        try { charset = Charset.forName(Base64Codec.isNullOrEmpty(settings.getSetting("charSet")) ? System.getProperty("sun.jnu.encoding") : settings.getSetting("charSet")); }
        catch (UnsupportedCharsetException e) { charset = null; }
        // odbcVersion is still 0 here on a first connect, so that connect takes the
        // setConnectOption path.
        if (getOdbcVersion() >= 3)
            checkError(NativeOdbc.setConnectAttr(handle, 1204, 1l));
        else
            checkError(NativeOdbc.setConnectOption(handle, 1204, 1));

        StringHolder foutdsn = new StringHolder();
        String connString = driver.buildConnectionString();
        // Only cs is logged; the raw connection string goes only to driverConnect.
        String cs = Base64Codec.toLogString(connString);
        OdbcLogger.logMessage(this, 1, "Connecting", cs);
        checkError(NativeOdbc.driverConnect(handle, 0l, connString, foutdsn, 1, charset));
        // open is set only after driverConnect's result has passed through checkError. closeHandle
        // disconnects only when open is true.
        open = true;
        OdbcLogger.logMessage(this, 1, "Connected", cs);

        // build the meta data
        metaDataImpl = new OdbcDatabaseMetaData(this);
        // handle logging
        if (driver.getLogger() != null)
            metaData = (DatabaseMetaData)ProxyFactory.wrap(metaDataImpl, driver.getLogger(), driver.isMeasureTime());
        else if (driver.getLogWriter() != null)
            metaData = (DatabaseMetaData)ProxyFactory.wrap(metaDataImpl, driver.getLogWriter());
        else
            metaData = metaDataImpl;

        // read the driver's capability bits
        IntHolder intHolder = new IntHolder();
        // This result is not passed to checkError. Example: a value of 0x0B sets anyColumn,
        // anyOrder and bound; block and outputParams stay false.
        NativeOdbc.getInfo(handle, (short) 81, intHolder);
        getDataAnyColumn = (intHolder.getValue() & 1) != 0;
        getDataAnyOrder = (intHolder.getValue() & 2) != 0;
        getDataBlock = (intHolder.getValue() & 4) != 0;
        getDataBound = (intHolder.getValue() & 8) != 0;
        getDataOutputParams = (intHolder.getValue() & 0x10) != 0;

        // get the odbc version
        foutdsn.clear();
        // The clear() above keeps the out connection string from driverConnect out of the version
        // text.
        checkError(NativeOdbc.getInfo(handle, (short) 77, foutdsn, charset));
        OdbcLogger.logMessage(this, 1, "Driver ODBC Version", foutdsn.getValue());

        // determine the major odbc version
        try { odbcVersion = Base64Codec.parseLong(Base64Codec.split(foutdsn.getValue(), ".")[0], 3); }
        catch (Exception ex) { odbcVersion = 3; }

        // get the available types
        try { loadTypeInfo(); }
        catch (Exception ex)
        {
            OdbcLogger.logMessage(this, 1, "Warning, Unable to GetSQLTypeInfo.", ex.getMessage());
            typeInfoTypes = null;
        }
    }

    /**
     * Safe to call twice: after the first call handle is 0, so later calls only clear the metadata
     * fields. Statements close before disconnect, an open transaction is rolled back, and the
     * environment is freed last.
     */
    protected void closeHandle() throws SQLException
    {
        if (metaDataImpl != null)
        {
            metaDataImpl = null;
        }
        if (metaData != null)
        {
            metaData = null;
        }
        if (handle != 0)
        {
            if (open)
            {
                closeStatements();
                // SQLDisconnect refuses to end an open transaction (25000): it is rolled back
                if (!autoCommit)
                {
                    checkError(NativeOdbc.endTran((short) 2, handle, (short) 1));
                }
                checkError(NativeOdbc.disconnect(handle));
                open = false;
            }
            checkError(NativeOdbc.freeConnect(handle));
            handle = 0;
            driver.freeEnv();
        }
    }

    /**
     * The caller owns the returned handle and must release it through unregisterStatement.
     */
    public long allocStatementHandle() throws SQLException
    {
        LongHolder holder = new LongHolder();
        checkError(NativeOdbc.allocStmt(handle, holder));
        return holder.getValue();
    }

    protected void registerStatement(OdbcStatement stmt)
    {
        statements.put(stmt.getHandle(), stmt);
    }

    /**
     * Closes and removes the Java statement if one is registered. The native handle is freed
     * either way, with freeHandle from version 3 on and freeStmt below it.
     */
    protected void unregisterStatement(long stmt) throws SQLException
    {
        Statement jstmt = statements.get(stmt);
        if (jstmt != null)
        {
            jstmt.close();
            statements.remove(stmt);
        }
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.freeHandle((short) 3, stmt));
        }
        else
        {
            checkError(NativeOdbc.freeStmt(stmt, 1));
        }
    }

    private void closeStatements() throws SQLException
    {
        // each statement unregisters itself as it closes
        for (Statement s : new ArrayList<>(statements.values()))
        {
            s.close();
        }
        statements.clear();
    }

    // implement the jdbc interface --------------------

    public Statement createStatement() throws SQLException
    {
        // The unwrapped statement is registered, and the caller gets a logging proxy when a logger
        // or log writer is set. Every createStatement/prepareStatement overload follows this
        // pattern, defaulting holdability to CLOSE_CURSORS_AT_COMMIT.
        OdbcStatement istmt = (OdbcStatement)StatementHelper.resolve(getFactory().createStatement(this, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        OdbcPreparedStatement istmt = (OdbcPreparedStatement)StatementHelper.resolve(getFactory().createPreparedStatement(sql, this, 2, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public CallableStatement prepareCall(String sql) throws SQLException
    {
        OdbcCallableStatement cs = (OdbcCallableStatement)StatementHelper.resolve(getFactory().createCallableStatement(sql, this, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        // The callable statement is initialized before it is registered or wrapped; the other
        // prepareCall overloads do the same.
        cs.initialize();
        registerStatement(cs);
        if (driver.getLogger() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogWriter());
        return cs;
    }

    public String nativeSQL(String sql) throws SQLException
    {
        // SQL is passed through unchanged; no escape translation is done.
        return sql;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        // A no-op when the mode is unchanged.
        if (autoCommit == this.autoCommit) return;

        // ignore it if the driver does not support transactions
        if (metaDataImpl != null && !metaDataImpl.supportsTransactions()) return;

        int ncommit = autoCommit ? 1 : 0;
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.setConnectAttr(handle, 102, ncommit));
        }
        else {
            checkError(NativeOdbc.setConnectOption(handle, 102, ncommit));
        }
        // The field changes only after the native call; getAutoCommit returns this cached value
        // without asking the driver.
        this.autoCommit = autoCommit;
        OdbcLogger.logMessage(this, 1, "Auto commit changed to " + autoCommit);
    }

    public boolean getAutoCommit() throws SQLException
    {
        return autoCommit;
    }

    public void commit() throws SQLException
    {
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.endTran((short) 2, handle, (short) 0));
        }
        else
        {
            checkError(NativeOdbc.transact(0, handle, 0));
        }

        // Runs after the native commit. Only result sets whose holdability is
        // CLOSE_CURSORS_AT_COMMIT are closed here, and only when the driver keeps cursors open
        // across commit. rs.close() must not change the statements map while it is being iterated.
        if (getMetaData().supportsOpenCursorsAcrossCommit())
        {
            for (Statement s : statements.values())
            {
                ResultSet rs = s.getResultSet();
                if (rs != null && rs.getHoldability() == ResultSet.CLOSE_CURSORS_AT_COMMIT)
                {
                    rs.close();
                }
            }
        }
    }

    public void rollback() throws SQLException
    {
        if (getOdbcVersion() >= 3)
        {
            // The same calls as commit(), with 1 instead of 0 as the last argument.
            checkError(NativeOdbc.endTran((short) 2, handle, (short) 1));
        }
        else
        {
            checkError(NativeOdbc.transact(0, handle, 1));
        }
    }

    public void close() throws SQLException
    {
        closeHandle();
    }

    public boolean isClosed() throws SQLException
    {
        // Also true before connect, because open starts false.
        return !open;
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        return metaData;
    }

    public void setReadOnly(boolean readOnly) throws SQLException
    {
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.setConnectAttr(handle, 101, readOnly ? 1l : 0l));
        }
        else {
            checkError(NativeOdbc.setConnectOption(handle, 101, readOnly ? 1 : 0));
        }
    }

    public boolean isReadOnly() throws SQLException
    {
        IntHolder intHolder = new IntHolder();
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.getConnectAttr(handle, 101, intHolder));
        }
        else {
            checkError(NativeOdbc.getConnectOption(handle, 101, intHolder));
        }
        // Only an exact 1 counts as read-only.
        return intHolder.getValue() == 1;
    }

    public void setCatalog(String catalog) throws SQLException
    {
        // Uses setConnectAttr whatever the ODBC version, and checks the result only when it is
        // non-zero.
        short result = NativeOdbc.setConnectAttr(handle, 109, catalog, getCharset());
        if (result != 0)
        {
            checkError(result);
        }
    }

    public String getCatalog() throws SQLException
    {
        StringHolder holder = new StringHolder();
        if (getOdbcVersion() >= 3)
        {
            checkError(NativeOdbc.getConnectAttr(handle, 109, holder, getCharset()));
        }
        else {
            checkError(NativeOdbc.getConnectOption(handle, 109, holder, getCharset()));
        }
        return holder.getValue();
    }

    /**
     * Isolation requests are ignored; getTransactionIsolation always reports TRANSACTION_NONE.
     */
    public void setTransactionIsolation(int level) throws SQLException
    {
    }

    public int getTransactionIsolation() throws SQLException
    {
        return Connection.TRANSACTION_NONE;
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return warnings;
    }

    public void clearWarnings() throws SQLException
    {
        warnings = null;
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        OdbcStatement istmt = (OdbcStatement)StatementHelper.resolve(getFactory().createStatement(this, resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        OdbcPreparedStatement istmt = (OdbcPreparedStatement)StatementHelper.resolve(getFactory().createPreparedStatement(sql, this, 2, resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        OdbcCallableStatement cs = (OdbcCallableStatement)StatementHelper.resolve(getFactory().createCallableStatement(sql, this, resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT));
        cs.initialize();
        registerStatement(cs);
        if (driver.getLogger() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogWriter());
        return cs;
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return null;
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
    }

    public void setHoldability(int holdability) throws SQLException
    {
    }

    public int getHoldability() throws SQLException
    {
        return 0;
    }

    public Savepoint setSavepoint() throws SQLException
    {
        return null;
    }

    public Savepoint setSavepoint(String name) throws SQLException
    {
        return null;
    }

    public void rollback(Savepoint savepoint) throws SQLException
    {
        // This throws an unchecked exception, not SQLException; releaseSavepoint does the same.
        throw new UnsupportedOperationException ();
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        throw new UnsupportedOperationException ();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        OdbcStatement istmt = (OdbcStatement)StatementHelper.resolve(getFactory().createStatement(this, resultSetType, resultSetConcurrency, resultSetHoldability));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (Statement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        OdbcPreparedStatement istmt = (OdbcPreparedStatement)StatementHelper.resolve(getFactory().createPreparedStatement(sql, this, 2, resultSetType, resultSetConcurrency, resultSetHoldability));
        registerStatement(istmt);
        if (driver.getLogger() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (PreparedStatement)ProxyFactory.wrap(istmt, driver.getLogWriter());
        return istmt;
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        OdbcCallableStatement cs = (OdbcCallableStatement)StatementHelper.resolve(getFactory().createCallableStatement(sql, this, resultSetType, resultSetConcurrency, resultSetHoldability));
        cs.initialize();
        registerStatement(cs);
        if (driver.getLogger() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogger(), driver.isMeasureTime());
        if (driver.getLogWriter() != null)
            return (CallableStatement)ProxyFactory.wrap(cs, driver.getLogWriter());
        return cs;
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        // The key and column arguments are ignored; these overloads behave exactly like
        // prepareStatement(sql).
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        return prepareStatement(sql);
    }

    public Clob createClob() throws SQLException
    {
        return null;
    }

    public Blob createBlob() throws SQLException
    {
        return null;
    }

    public NClob createNClob() throws SQLException
    {
        return null;
    }

    public SQLXML createSQLXML() throws SQLException
    {
        return null;
    }

    public boolean isValid(int timeout) throws SQLException
    {
        // Reports only the open flag. The timeout is ignored and no round trip is made.
        return open;
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
    }

    public String getClientInfo(String name) throws SQLException
    {
        return null;
    }

    public Properties getClientInfo() throws SQLException
    {
        return null;
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        return null;
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        return null;
    }

    // implement jdbc4x methods -------------------------

    public void setSchema(String schema) throws SQLException
    {
    }

    public String getSchema() throws SQLException
    {
        return null;
    }

    public void abort(Executor executor) throws SQLException
    {
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
    }

    public int getNetworkTimeout() throws SQLException
    {
        return 0;
    }

    // implement wrapper methods ------------------------

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return null;
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return false;
    }

    // methods that are needed by other classes ---------

    public void addWarning(SQLWarning warning)
    {
        // The first warning is the head. Later ones are appended to the end of its chain by
        // setNextException.
        if (warnings == null) warnings = warning;
        else warnings.setNextException(warning);
    }

    public short checkError(short rc) throws SQLException
    {
        // The native result is mapped against this connection for the current ODBC version.
        // Negative mapped codes are logged, and the mapped code is returned.
        short newrc = NativeOdbc.checkHandleResult(rc, this, "", getOdbcVersion());
        if (newrc < 0) OdbcLogger.logMessage(this, 0, "ODBC error: " + newrc);
        return newrc;
    }

    public long getHandle()
    {
        return handle;
    }

    public short getHandleType()
    {
        return 2;
    }

    public Charset getCharset()
    {
        // May be null when the configured charset is unsupported.
        return charset;
    }

    public boolean isCompatible()
    {
        return compatible;
    }

    public boolean isFixedAttributeBuffer()
    {
        return fixedAttributeBuffer;
    }

    public long getOdbcVersion()
    {
        return odbcVersion;
    }

    /**
     * Collects column 2 (DATA_TYPE) of every type-info row, duplicates included. With no
     * metaDataImpl, typeInfoTypes is left unchanged.
     */
    private void loadTypeInfo() throws Exception
    {
        ResultSet rs = null;
        if (metaDataImpl != null)
        {
            // the driver's own calls: not through the logging proxies
            rs = ProxyFactory.target(metaDataImpl.getTypeInfo());
        }
        if (rs != null)
        {
            final int TYPECOL = 2;
            typeInfoTypes = new ArrayList<>(30);
            while (rs.next())
            {
                typeInfoTypes.add(rs.getInt(TYPECOL));
            }
            rs.close();
        }
    }
}
