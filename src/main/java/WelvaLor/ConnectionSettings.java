package WelvaLor;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The connection attributes: those of the URL ("jdbc:jdbcodbc:KEY=value;...") and the connection properties.
 * Names are not case sensitive.
 */
public class ConnectionSettings {
    private static final String PREFIX = "jdbc:jdbcodbc:";
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final List<ColumnField> columns = new ArrayList<ColumnField>();

    public ConnectionSettings(String url, Properties info) {
        String attrs = url == null ? "" : url;
        if (attrs.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) {
            attrs = attrs.substring(PREFIX.length());
        }
        for (DriverPropertyInfo p : OdbcConnection2.parseConnectionString(attrs, false, false)) {
            values.put(p.name.toLowerCase(), p.value);
        }
        if (info != null) {
            for (String name : info.stringPropertyNames()) {
                if (!name.toLowerCase().startsWith("cdata.odbcjdbc.")) {
                    values.put(name.toLowerCase(), info.getProperty(name));
                }
            }
        }
    }

    public String getSetting(String name) {
        return values.get(name.toLowerCase());
    }

    public String get(String name) {
        return getSetting(name);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getSetting(name);
        return Base64Codec.isNullOrEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }

    public String getCatalog() {
        return getSetting("catalog");
    }

    public String getSchema() {
        return getSetting("schema");
    }

    /**
     * Adds to the table metadata that findColumns reads.
     */
    public void addColumns(ColumnField... cols) {
        for (ColumnField col : cols) {
            columns.add(col);
        }
    }

    /**
     * @return the columns of the table; a null catalog or schema matches any, names ignore case
     */
    public ColumnField[] findColumns(String catalog, String schema, String table) {
        List<ColumnField> found = new ArrayList<ColumnField>();
        for (ColumnField col : columns) {
            if ((catalog == null || catalog.equalsIgnoreCase(col.getCatalog()))
                    && (schema == null || schema.equalsIgnoreCase(col.getSchema())) && table.equalsIgnoreCase(col.getTable())) {
                found.add(col);
            }
        }
        return found.toArray(new ColumnField[found.size()]);
    }

    /**
     * @return a new list of the (lower-case) names that are set
     */
    public List<String> getNames() {
        return new ArrayList<String>(values.keySet());
    }

    public String getDisplayName() {
        String name = getSetting("dsn");
        if (Base64Codec.isNullOrEmpty(name)) {
            name = getSetting("driver");
        }
        return Base64Codec.isNullOrEmpty(name) ? getSetting("databasename") : name;
    }

    public LogWriter createLogWriter() {
        return new LogWriter(getSetting("logfile"), Base64Codec.parseInt(getSetting("verbosity"), 1),
            Base64Codec.parseLong(getSetting("maxlogfilesize"), 0));
    }
}
