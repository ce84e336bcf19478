package WelvaLor;

import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver over native ODBC calls. Each instance owns one ODBC environment handle, released
 * only through freeEnv.
 */
public class OdbcConnection2 implements OdbcStatementApi, SqlLogger, Driver {
    protected long handle;
    protected DriverLogger logger;
    protected LogWriter logWriter;
    protected String logFile;
    protected boolean measureTime;
    private ConnectionSettings settings;

    static {
        try {
            DriverManager.registerDriver(new OdbcConnection2());
        }
        catch (SQLException e) {
            // without the native library the driver is not registered
        }
    }

    public OdbcConnection2() throws SQLException {
        // Mac is rejected before the native library is loaded.
        if (Base64Codec.getPlatformName().equals("Mac")) {
            throw DriverErrors.create("The Mac version is not supported");
        }
        try {
            // Throwable is caught so load Errors, not just exceptions, surface as SQLException.
            NativeLoader.load();
        } catch (Throwable e) {
            throw DriverErrors.create(e.getMessage());
        }
        HandleHolder handleBox = new HandleHolder();
        checkErrorWithMessage(NativeSqlBridge.allocEnv(handleBox), "Unable to allocate ODBC environment handle");
        this.handle = handleBox.getValue();
        // These environment attributes are set before any connection handle is allocated from this
        // environment.
        NativeSqlBridge.setEnvAttr(this.handle, NativeSqlBridge.timeTypeCode, NativeSqlBridge.envHandleType, 0);
        NativeSqlBridge.setEnvAttr(this.handle, 200, 3L, 0);
    }

    public DriverLogger getLogger() {
        return this.logger;
    }

    public void setLogger(DriverLogger logger) {
        this.logger = logger;
    }

    public LogWriter getLogWriter() {
        return this.logWriter;
    }

    public boolean isMeasureTime() {
        return this.measureTime;
    }

    public void setSettings(ConnectionSettings settings) {
        this.settings = settings;
    }

    @Override
    public void doLog(int level, String message) {
        // The environment handle prefixes each line so output from several connections can be told
        // apart.
        log(level, "[Driver: " + this.handle + "] " + message);
    }

    void log(int level, String message) {
        // A configured logger takes precedence over the log writer. With neither, the message is
        // dropped.
        if (this.logger != null) {
            this.logger.log(level, message);
        } else if (this.logWriter != null) {
            this.logWriter.write(level, LogCategory.DRIVER, message);
        }
    }

    // Parses an attribute string like "KEY=value;KEY={value};"; a value without a key is taken as the DSN.
    static ArrayList<DriverPropertyInfo> parseConnectionString(String str, boolean strict, boolean upperCaseName) {
        // Example: "DRIVER={a;b};UID=u;mydsn" gives DRIVER, UID and DSN=mydsn. Non-strict keeps
        // the braces in "{a;b}"; strict returns "a;b".
        ArrayList<DriverPropertyInfo> props = new ArrayList<DriverPropertyInfo>();
        int close = 0;
        int i = 0;
        while (i < str.length()) {
            int start = -1;
            for (; i < str.length(); ++i) {
                char c = str.charAt(i);
                // Skipping the previous closing quote or brace here steps over it when strict
                // parsing stopped on it.
                if (c != ' ' && c != ';' && c != close) break;
            }
            start = i;
            if (start < 0 || start >= str.length()) continue;
            for (; i < str.length(); ++i) {
                char c = str.charAt(i);
                if (c == '=' || c == ';') break;
            }
            String name = str.substring(start, i);
            close = 0;
            while (i < str.length()) {
                char c = str.charAt(i);
                if (c == ' ' || c == '=') {
                    ++i;
                    continue;
                }
                if (c == '\"') {
                    ++i;
                    close = '"';
                } else if (c == '{') {
                    ++i;
                    close = '}';
                }
                break;
            }
            int valueStart = i;
            // Non-strict keeps the opening quote or brace, and the closing one is kept at the
            // break below. The value keeps its quoting for callers that look for it.
            if (close != 0 && !strict) {
                --valueStart;
            }
            while (i < str.length()) {
                char c = str.charAt(i);
                if (close != 0) {
                    if (c == close) {
                        if (strict) break;
                        ++i;
                        break;
                    }
                } else if (c == ';') break;
                ++i;
            }
            String value = str.substring(valueStart, i);
            // "KEY" or "KEY=" with no value is taken as a DSN named KEY.
            if (value.isEmpty()) {
                value = name;
                name = "DSN";
            } else if (upperCaseName) {
                name = name.toUpperCase();
            }
            props.add(new DriverPropertyInfo(name, value));
        }
        return props;
    }

    private static DriverPropertyInfo findProperty(ArrayList<DriverPropertyInfo> props, String name) {
        for (DriverPropertyInfo prop : props) {
            // Case-insensitive; the first match wins.
            if (!Base64Codec.equalsIgnoreCase(prop.name, name)) continue;
            return prop;
        }
        return null;
    }

    private ArrayList<DriverPropertyInfo> getPropertyList() {
        ArrayList<DriverPropertyInfo> l = new ArrayList<DriverPropertyInfo>();
        for (String property : this.settings.getNames()) {
            l.add(new DriverPropertyInfo(property, this.settings.get(property)));
        }
        return l;
    }

    /**
     * Builds "KEY=value;" pairs: DSN, PWD and UID first, then DRIVER, then the rest. databasename,
     * password and user stand in for an absent dsn, pwd or uid. They are dropped only when used
     * that way. Logging keys and rtk are never passed on. Example: databasename=Sales, user=u
     * gives "DSN=Sales;UID=u;".
     */
    protected String buildConnectionString() {
        StringBuilder connStr = new StringBuilder();
        List<String> properties = this.settings.getNames();
        if (this.settings.get("dsn") == null) {
            OdbcConnection2.appendProperty(connStr, "DSN", this.settings.get("databasename"), false);
            properties.remove("databasename");
        }
        if (this.settings.get("pwd") == null) {
            OdbcConnection2.appendProperty(connStr, "PWD", this.settings.get("password"), false);
            properties.remove("password");
        }
        if (this.settings.get("uid") == null) {
            OdbcConnection2.appendProperty(connStr, "UID", this.settings.get("user"), false);
            properties.remove("user");
        }
        OdbcConnection2.appendProperty(connStr, "DSN", this.settings.get("dsn"), false);
        properties.remove("dsn");
        OdbcConnection2.appendProperty(connStr, "DRIVER", this.settings.get("driver"), false);
        properties.remove("driver");
        properties.remove("logfile");
        properties.remove("verbosity");
        properties.remove("maxlogfilesize");
        properties.remove("rtk");
        for (String property : properties) {
            OdbcConnection2.appendProperty(connStr, property, this.settings.get(property), false);
        }
        return connStr.toString();
    }

    private static void appendProperty(StringBuilder connStr, String property, String value, boolean quotingAnything) {
        // Null or empty values produce no entry at all. Example of quoting: "a;b}" becomes
        // "{a;b}}}".
        if (!Base64Codec.isNullOrEmpty(value)) {
            // a value holding ';' or '=' goes in braces, '}' doubled; one in braces already (from the URL) stays
            boolean quoting = (quotingAnything || value.indexOf(';') >= 0 || value.indexOf('=') >= 0) && value.indexOf('{') != 0;
            connStr.append(property);
            connStr.append('=');
            if (quoting) {
                connStr.append('{');
            }
            connStr.append(quoting ? value.replace("}", "}}") : value);
            if (quoting) {
                connStr.append('}');
            }
            connStr.append(';');
        }
    }

    public boolean connect(OdbcConnection connection, String connectionString, Properties props) throws SQLException {
        // A logger class from the properties takes precedence over the logfile setting.
        // measure_time is read only alongside it.
        String loggerClassName = props.getProperty("cdata.odbcjdbc.logger.class");
        String measureTime = props.getProperty("cdata.odbcjdbc.logger.measure_time");
        this.logFile = connection.settings.get("logfile");
        if (loggerClassName != null) {
            try {
                this.setLogger((DriverLogger)Class.forName(loggerClassName).newInstance());
                this.measureTime = Boolean.parseBoolean(measureTime);
            }
            catch (ClassNotFoundException e) {
                throw new SQLException(e);
            }
            catch (InstantiationException e) {
                throw new SQLException(e);
            }
            catch (IllegalAccessException e) {
                throw new SQLException(e);
            }
        } else if (this.logFile != null) {
            this.logWriter = connection.settings.createLogWriter();
        }
        PropertyList settings = new PropertyList();
        Enumeration<?> properties = props.keys();
        while (properties.hasMoreElements()) {
            String key = (String)properties.nextElement();
            Object value = props.get(key);
            // Non-string property values are logged only by hash code, so their content never
            // reaches the log.
            if (!(value instanceof String)) {
                settings.add(key, "" + value.hashCode());
                continue;
            }
            settings.add(key, (String)value);
        }
        // Sensitive values are masked in both the URL and the property dump before anything is
        // logged.
        String[] blackListed = SensitiveProperties.getNames();
        String residualConnectionString = Base64Codec.maskValues(connectionString, blackListed);
        String residualProps = Base64Codec.maskValues(settings.serialize(), blackListed);
        SqlValueConverter.logMessage(this, 1, "Creating connection", residualConnectionString, residualProps);
        HandleHolder handleBox = new HandleHolder();
        this.checkError(NativeSqlBridge.allocConnect(this.handle, handleBox));
        try {
            connection.setHandle(handleBox.getValue());
            connection.connectDriver();
            SqlValueConverter.logMessage(this, 1, "Created connection successfully.", new Object[0]);
            return true;
        }
        catch (Throwable t) {
            SqlValueConverter.logMessage(this, 0, t.toString(), new Object[0]);
            // The handle is cleared before it is freed, so the connection never holds a freed
            // handle. Errors other than SQLException are wrapped.
            connection.setHandle(0L);
            NativeSqlBridge.freeConnect(handleBox.getValue());
            throw t instanceof SQLException ? (SQLException)t : new SQLException(t);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        // Returning null for a foreign URL lets DriverManager try the next driver. null info is
        // accepted.
        if (!this.acceptsURL(url)) {
            return null;
        }
        Properties props = info != null ? info : new Properties();
        final OdbcFactory factory = new OdbcFactory();
        OdbcConnection connection = new OdbcConnection(new ConnectionSettings(url, props)) {
            @Override
            public OdbcFactory getFactory() {
                return factory;
            }
        };
        // each connection has an environment of its own, which holds its logging
        connection.initialize(new OdbcConnection2(), props);
        try {
            connection.connect(url);
        }
        catch (SQLException e) {
            // A failed connect releases the environment created for this connection.
            connection.driver.freeEnv();
            throw e;
        }
        return connection;
    }

    // frees the environment: a connection's own one when it closes or fails to connect
    void freeEnv() {
        // Zeroing the handle makes repeated calls, and the finalizer after close, free it only
        // once.
        if (this.handle != 0) {
            NativeSqlBridge.freeEnv(this.handle);
            this.handle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            freeEnv();
        }
        finally {
            super.finalize();
        }
    }

    public boolean acceptsURL(String url) throws SQLException {
        // Needs at least three colon-separated parts with case-insensitive "jdbc" and "jdbcodbc".
        // "jdbc:jdbcodbc" alone is rejected.
        String[] urlArr = url.split(":");
        return urlArr.length > 2 && "jdbc".equalsIgnoreCase(urlArr[0]) && "jdbcodbc".equalsIgnoreCase(urlArr[1]);
    }

    /**
     * property has the form "[*]NAME[:Description]"; a leading '*' marks it optional. value "?"
     * keeps the current value. "{a,b}" lists choices, and the current value is kept only if it is
     * one of them. Any other value replaces it.
     */
    static DriverPropertyInfo createPropertyInfo(String property, String value, ArrayList<DriverPropertyInfo> currentProperties) {
        DriverPropertyInfo prop;
        DriverPropertyInfo current;
        String[] nameAndDesc = property.replaceFirst("\\*", "").split(":", 2);
        if (nameAndDesc.length > 0) {
            prop = new DriverPropertyInfo(nameAndDesc[0], null);
            if (nameAndDesc.length > 1) {
                prop.description = nameAndDesc[1];
            }
            prop.required = !property.startsWith("*");
            current = OdbcConnection2.findProperty(currentProperties, prop.name);
            if (current != null) {
                prop.value = current.value;
            }
            if (!value.equals("?")) {
                if (value.startsWith("{") && value.endsWith("}")) {
                    prop.choices = value.substring(1, value.length() - 1).split(",");
                    if (!Arrays.asList(prop.choices).contains(prop.value)) {
                        prop.value = null;
                    }
                } else {
                    prop.value = value;
                }
            }
            return prop;
        }
        return null;
    }

    /**
     * Synchronized because it replaces this instance's settings. A temporary connection handle is
     * browsed and then disconnected and freed even on failure. Non-strict parsing keeps the braces
     * that mark choice lists.
     */
    public synchronized DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        DriverPropertyInfo[] infoArray;
        DriverPropertyInfo prop;
        this.setSettings(new ConnectionSettings(url, info));
        HandleHolder handleBox = new HandleHolder();
        this.checkError(NativeSqlBridge.allocConnect(this.handle, handleBox));
        try {
            StringHolder browseResult = new StringHolder();
            // the driver manager posts its diagnostics on the connection handle
            NativeSqlBridge.checkResult(NativeSqlBridge.browseConnect(handleBox.getValue(), this.buildConnectionString(), browseResult, this.getCharset()),
                (short) NativeSqlBridge.connHandleType, handleBox.getValue(), this, "", 3L);
            try {
                ArrayList<DriverPropertyInfo> props = new ArrayList<DriverPropertyInfo>();
                ArrayList<DriverPropertyInfo> currentProperties = this.getPropertyList();
                for (DriverPropertyInfo attribute : OdbcConnection2.parseConnectionString(Objects.toString(browseResult.getValue(), ""), false, false)) {
                    prop = OdbcConnection2.createPropertyInfo(attribute.name, attribute.value, currentProperties);
                    if (prop == null) continue;
                    props.add(prop);
                }
                infoArray = props.toArray(new DriverPropertyInfo[props.size()]);
            }
            finally {
                // Disconnect only runs after a successful browse. Freeing the handle happens in
                // the outer finally regardless.
                NativeSqlBridge.disconnect(handleBox.getValue());
            }
        }
        finally {
            NativeSqlBridge.freeConnect(handleBox.getValue());
        }
        return infoArray;
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return true;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void addWarning(SQLWarning warning) {
    }

    @Override
    public short checkError(short statusCode) throws SQLException {
        statusCode = NativeSqlBridge.checkHandleResult(statusCode, this, "", 3L);
        // Negative status codes are also logged. The code is returned for the caller's own checks.
        if (statusCode < 0) {
            SqlValueConverter.logMessage(this, 0, "ODBC error: " + statusCode, new Object[0]);
        }
        return statusCode;
    }

    public short checkErrorWithMessage(short statusCode, String defaultError) throws SQLException {
        statusCode = NativeSqlBridge.checkHandleResult(statusCode, this, defaultError, 3L);
        if (statusCode < 0) {
            SqlValueConverter.logMessage(this, 0, "ODBC error: " + statusCode, new Object[0]);
        }
        return statusCode;
    }

    @Override
    public long getHandle() {
        return this.handle;
    }

    @Override
    public short getHandleType() {
        return 1;
    }

    @Override
    public Charset getCharset() {
        return null;
    }

    protected void checkSet(HashSet properties, String prop) throws PropertyException {
    }
}
