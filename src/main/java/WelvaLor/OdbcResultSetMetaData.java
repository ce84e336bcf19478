/*
 * JDBC result set metadata backed by an ODBC statement handle. loadMetadata reads each column's
 * attributes through NativeSqlBridge once into parallel arrays and appends any extra columns
 * supplied by the caller. After that, every getter checks the 1-based column, maps it through the
 * result set's column map when there is one, and reads the array at that position minus one.
 * Errors from native calls go through the owner, which is the result set if present and the
 * statement otherwise, and the ODBC version of that owner selects which attribute numbers are
 * read.
 */
package WelvaLor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class OdbcResultSetMetaData implements ResultSetMetaData {
    OdbcResultSet resultSet;
    OdbcStatement statement;

    /**
     * Reports native errors and supplies the charset for string attributes.
     */
    protected OdbcStatementApi owner;
    protected long statementHandle;
    /**
     * Native column count plus the number of extra columns.
     */
    protected int columnCount;
    /**
     * Set only after loadMetadata finishes every column, so a load that throws partway is redone
     * in full, with fresh arrays, on the next call; the getters need the arrays created there.
     */
    protected boolean metadataLoaded;
    protected int[] columnTypes;
    protected int[] columnOdbcTypes;
    protected String[] columnNames;
    protected String[] tableNames;
    protected boolean[] caseSensitive;
    protected String[] catalogNames;
    protected String[] columnLabels;
    protected int[] displaySizes;
    protected int[] nullability;
    protected int[] precisions;
    protected int[] scales;
    protected String[] schemaNames;
    protected boolean[] searchable;
    protected String[] typeNames;
    protected boolean[] signed;
    protected boolean[] autoIncrement;
    /**
     * Per-column integer from the driver; 0 reads as read-only and 1 as writable.
     */
    protected int[] writable;

    public OdbcResultSetMetaData(OdbcConnection connection, ColumnField[] columns, RowContext context) {
    }

    /**
     * The result set, when given, becomes the owner; with only a statement the statement does, and
     * with neither an SQLException is thrown.
     */
    protected OdbcResultSetMetaData(OdbcResultSet resultSet, OdbcStatement statement, long statementHandle) throws SQLException {
        this.statement = statement;
        this.resultSet = resultSet;
        this.statementHandle = statementHandle;
        if (resultSet != null) {
            this.owner = resultSet;
        } else {
            if (statement == null) {
                throw new SQLException("Internal error: Invalid parameters of OdbcResultSetMetaData constructor");
            } else {
                this.owner = statement;
            }
        }
    }

    /**
     * Does nothing after a successful load. Extra columns take indexes after the native ones: with
     * 5 native and 2 extra columns the arrays hold 7 entries and the extras sit at 5 and 6.
     */
    void loadMetadata(ExtraColumn[] extraColumns) throws SQLException {
        if (!this.metadataLoaded) {
            IntHolder intHolder = new IntHolder();
            StringHolder stringHolder = new StringHolder();
            // Holders are reset to 0 or cleared before each read, so a value left from an earlier
            // attribute never carries over.
            intHolder.set(0);
            this.owner.checkError(NativeSqlBridge.numResultCols(this.statementHandle, intHolder));
            // The native count is kept separately because only those columns are read from the
            // driver.
            int nativeColumnCount = intHolder.get();
            this.columnCount = nativeColumnCount;
            if (extraColumns != null) {
                this.columnCount += extraColumns.length;
            }
            // Every array is sized to the full count, native and extra.
            this.columnTypes = new int[this.columnCount];
            this.columnOdbcTypes = new int[this.columnCount];
            this.columnNames = new String[this.columnCount];
            this.tableNames = new String[this.columnCount];
            this.caseSensitive = new boolean[this.columnCount];
            this.catalogNames = new String[this.columnCount];
            this.columnLabels = new String[this.columnCount];
            this.displaySizes = new int[this.columnCount];
            this.nullability = new int[this.columnCount];
            this.precisions = new int[this.columnCount];
            this.scales = new int[this.columnCount];
            this.schemaNames = new String[this.columnCount];
            this.searchable = new boolean[this.columnCount];
            this.typeNames = new String[this.columnCount];
            this.signed = new boolean[this.columnCount];
            this.autoIncrement = new boolean[this.columnCount];
            this.writable = new int[this.columnCount];
            // The connection comes from whichever of the result set or statement is present,
            // matching the owner choice.
            OdbcConnection connection = this.resultSet != null ? this.resultSet.connection : this.statement.connection;
            ParsedOptions ignoreTypes = new ParsedOptions();
            // The ignoretypes setting decides, through its enabled flag, how ODBC types are mapped
            // to JDBC types below.
            ignoreTypes.parse(connection.settings.getSetting("ignoretypes"));

            short result;
            // Native attributes are addressed by 1-based column number, hence column + 1.
            for(int column = 0; column < nativeColumnCount; ++column) {
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 2, intHolder));
                this.columnOdbcTypes[column] = intHolder.get();
                // The raw ODBC type is kept alongside the mapped JDBC type for getColumnOdbcType.
                this.columnTypes[column] = SqlValueConverter.toJavaSqlType(intHolder.get(), !ignoreTypes.enabled);
                stringHolder.clear();
                // The status of the first name lookup is held in result rather than checked at
                // once, so the fallbacks can run.
                result = NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 1, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer());
                // ODBC 3 drivers: fall back to other name attributes when the first lookup fails
                if (this.getOdbcVersion() >= 3L) {
                    if (result < 0) {
                        this.owner.checkError((short)1);
                        stringHolder.clear();
                        result = NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 1011, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer());
                    }

                    if (result < 0) {
                        this.owner.checkError((short)1);
                        stringHolder.clear();
                        result = NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 22, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer());
                    }
                }

                // Only the status of the last lookup made is checked, so with ODBC 3 an error is
                // raised only when every tried name attribute failed.
                this.owner.checkError(result);
                this.columnNames[column] = stringHolder.get();
                stringHolder.clear();
                this.owner.checkError(NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 15, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer()));
                this.tableNames[column] = stringHolder.get();
                intHolder.set(0);

                try {
                    this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 12, intHolder));
                } catch (SQLException e) {
                    // tolerate drivers that reject this attribute (HY091)
                    if (!Base64Codec.equalsIgnoreCase(e.getSQLState(), "HY091")) {
                        throw e;
                    }
                }

                // If HY091 was swallowed, the holder keeps the 0 set before the call unless the
                // driver wrote to it, so the column reads as not case sensitive.
                this.caseSensitive[column] = intHolder.get() != 0;
                stringHolder.clear();
                this.owner.checkError(NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 17, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer()));
                this.catalogNames[column] = stringHolder.get();
                stringHolder.clear();
                this.owner.checkError(NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 18, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer()));
                this.columnLabels[column] = stringHolder.get();
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 6, intHolder));
                this.displaySizes[column] = intHolder.get();
                intHolder.set(0);
                // ODBC 3 and later read nullability, precision and scale from different attribute
                // numbers than older versions.
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, this.getOdbcVersion() >= 3L ? 1008 : 7, intHolder));
                this.nullability[column] = SqlValueConverter.normalizeNullable(intHolder.get());
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, this.getOdbcVersion() >= 3L ? 1005 : 4, intHolder));
                this.precisions[column] = intHolder.get();
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, this.getOdbcVersion() >= 3L ? 1006 : 5, intHolder));
                this.scales[column] = intHolder.get();
                stringHolder.clear();
                this.owner.checkError(NativeSqlBridge.colAttributeString(this.statementHandle, column + 1, 16, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer()));
                this.schemaNames[column] = stringHolder.get();
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 13, intHolder));
                this.searchable[column] = intHolder.get() != 0;
                stringHolder.clear();
                // Type names use a dedicated bridge call rather than colAttributeString.
                this.owner.checkError(NativeSqlBridge.colAttributeTypeName(this.statementHandle, column + 1, 14, stringHolder, this.owner.getCharset(), connection.isFixedAttributeBuffer()));
                this.typeNames[column] = stringHolder.get();
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 8, intHolder));
                // Signed is true when the driver returns 0 for this attribute.
                this.signed[column] = intHolder.get() == 0;
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 11, intHolder));
                this.autoIncrement[column] = intHolder.get() != 0;
                intHolder.set(0);
                this.owner.checkError(NativeSqlBridge.colAttributeInt(this.statementHandle, column + 1, 10, intHolder));
                this.writable[column] = intHolder.get();
            }

            // Runs after the native loop, so extras never shift the native columns.
            if (extraColumns != null) {
                for(int extraIndex = 0; extraIndex < extraColumns.length; ++extraIndex) {
                    int index = nativeColumnCount + extraIndex;
                    ExtraColumn extra = extraColumns[extraIndex];
                    // The JDBC type of an extra column is mapped to an ODBC type with the current
                    // ODBC version for columnOdbcTypes.
                    result = SqlValueConverter.mapSqlType(extra.sqlType, 0, this.getOdbcVersion());
                    this.columnTypes[index] = extra.sqlType;
                    this.columnOdbcTypes[index] = result;
                    // Extra columns take name, label and display size from the caller; strings are
                    // empty, flags false and numbers 0, so they report as read-only.
                    this.columnNames[index] = extra.name;
                    this.tableNames[index] = "";
                    this.caseSensitive[index] = false;
                    this.catalogNames[index] = "";
                    this.columnLabels[index] = extra.label;
                    this.displaySizes[index] = extra.displaySize;
                    this.nullability[index] = 0;
                    this.precisions[index] = 0;
                    this.scales[index] = 0;
                    this.schemaNames[index] = "";
                    this.searchable[index] = false;
                    this.typeNames[index] = "";
                    this.signed[index] = false;
                    this.autoIncrement[index] = false;
                    this.writable[index] = 0;
                }
            }

            this.metadataLoaded = true;
        }
    }

    /**
     * Bounds come from getColumnCount, so with a column map the limit is the mapped count, not the
     * loaded one.
     */
    private void checkColumnIndex(int column) throws SQLException {
        if (column < 1 || column > this.getColumnCount()) {
            throw new SQLException("Column index out of range");
        }
    }

    /**
     * Maps a 1-based JDBC column to a 1-based loaded column; without a result set it is the
     * identity. Getters subtract 1, so column 1 mapped to 3 reads array entry 2.
     */
    private int toInternalIndex(int column) {
        return this.resultSet == null ? column : this.resultSet.columnMap.toSourceIndex(column);
    }

    /**
     * Raw ODBC type code of the column, as read before JDBC mapping.
     */
    public int getColumnOdbcType(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.columnOdbcTypes[this.toInternalIndex(column) - 1];
    }

    @Override
    public int getColumnCount() throws SQLException {
        // An enabled column map on the result set overrides the loaded count.
        return this.resultSet != null && this.resultSet.columnMap.isEnabled() ? this.resultSet.columnMap.size() : this.columnCount;
    }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.autoIncrement[this.toInternalIndex(column) - 1];
    }

    @Override
    public boolean isCaseSensitive(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.caseSensitive[this.toInternalIndex(column) - 1];
    }

    @Override
    public boolean isSearchable(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.searchable[this.toInternalIndex(column) - 1];
    }

    @Override
    public boolean isCurrency(int column) throws SQLException {
        // Reported as false for every column without consulting the driver.
        return false;
    }

    @Override
    public int isNullable(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.nullability[this.toInternalIndex(column) - 1];
    }

    @Override
    public boolean isSigned(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.signed[this.toInternalIndex(column) - 1];
    }

    @Override
    public int getColumnDisplaySize(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.displaySizes[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getColumnLabel(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.columnLabels[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.columnNames[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getSchemaName(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.schemaNames[this.toInternalIndex(column) - 1];
    }

    @Override
    public int getPrecision(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.precisions[this.toInternalIndex(column) - 1];
    }

    @Override
    public int getScale(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.scales[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getTableName(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.tableNames[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getCatalogName(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.catalogNames[this.toInternalIndex(column) - 1];
    }

    @Override
    public int getColumnType(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.columnTypes[this.toInternalIndex(column) - 1];
    }

    @Override
    public String getColumnTypeName(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.typeNames[this.toInternalIndex(column) - 1];
    }

    @Override
    public boolean isReadOnly(int column) throws SQLException {
        this.checkColumnIndex(column);
        // Writable values: 0 is read-only; 1 is writable and definitely writable; any other value
        // is neither read-only nor writable.
        return this.writable[this.toInternalIndex(column) - 1] == 0;
    }

    @Override
    public boolean isWritable(int column) throws SQLException {
        this.checkColumnIndex(column);
        return this.writable[this.toInternalIndex(column) - 1] == 1;
    }

    @Override
    public boolean isDefinitelyWritable(int column) throws SQLException {
        // Uses the same test as isWritable.
        this.checkColumnIndex(column);
        return this.writable[this.toInternalIndex(column) - 1] == 1;
    }

    @Override
    public String getColumnClassName(int column) throws SQLException {
        this.checkColumnIndex(column);
        // The class name derives from the mapped JDBC type, not the raw ODBC type.
        return SqlValueConverter.getJavaClassName(this.columnTypes[this.toInternalIndex(column) - 1]);
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> type) throws SQLException {
        return false;
    }

    /**
     * Overrides a column's name and label after loading, using the same column mapping as the
     * getters.
     */
    protected void setColumnNameAndLabel(int column, String name, String label) throws SQLException {
        this.checkColumnIndex(column);
        int index = this.toInternalIndex(column) - 1;
        this.columnNames[index] = name;
        this.columnLabels[index] = label;
    }

    /**
     * The version comes from the result set, then the statement, and is 3 when neither exists.
     */
    protected long getOdbcVersion() {
        if (this.resultSet != null) {
            return this.resultSet.getODBCVersion();
        } else if (this.statement != null) {
            return this.statement.getODBCVersion();
        } else {
            return 3L;
        }
    }
}
