package WelvaLor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.function.LongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * DatabaseMetaData of an ODBC connection: the information comes from SQLGetInfo, the catalog result sets from
 * the ODBC catalog functions, with the JDBC-only columns appended (ExtraColumn) or the columns picked (column map).
 */
public class OdbcDatabaseMetaData implements DatabaseMetaData {
    protected OdbcConnection connection;

    public OdbcDatabaseMetaData(OdbcConnection connection) {
        this.connection = connection;
    }

    private String info(int type) throws SQLException {
        StringHolder holder = new StringHolder();
        this.connection.checkError(NativeSqlBridge.getInfo(this.connection.getHandle(), (short) type, holder, this.connection.getCharset()));
        return holder.get();
    }

    private int infoInt(int type) throws SQLException {
        IntHolder holder = new IntHolder();
        this.connection.checkError(NativeSqlBridge.getInfo(this.connection.getHandle(), (short) type, holder));
        return holder.get();
    }

    private boolean infoFlag(int type) throws SQLException {
        return "Y".equals(this.info(type));
    }

    private boolean infoBit(int type, int bit) throws SQLException {
        return (this.infoInt(type) & bit) != 0;
    }

    // the JDBC escape names (comma-separated) of the functions whose bits the SQLGetInfo bitmask has
    private String functions(int type, String names) throws SQLException {
        int mask = this.infoInt(type);
        String[] all = names.split(",");
        return IntStream.range(0, all.length).filter(i -> (mask & 1 << i) != 0).mapToObj(i -> all[i]).distinct().collect(Collectors.joining(","));
    }

    private int versionPart(int index) throws SQLException {
        String[] parts = this.getDatabaseProductVersion().split("[^0-9]+");
        return parts.length > index ? Integer.parseInt(parts[index]) : 0;
    }

    private static ExtraColumn[] extraColumns(Object... typesAndNames) {
        ExtraColumn[] columns = new ExtraColumn[typesAndNames.length / 2];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ExtraColumn((Integer) typesAndNames[2 * i], (String) typesAndNames[2 * i + 1], 128);
        }
        return columns;
    }

    // a search pattern ('%', '_', and '\' before a character that stands for itself) as a regular expression
    private static Pattern like(String pattern) {
        return Pattern.compile(Pattern.compile("\\\\?.").matcher(pattern).replaceAll(m -> Matcher.quoteReplacement(
            "%".equals(m.group()) ? ".*" : "_".equals(m.group()) ? "." : Pattern.quote(m.group().substring(m.group().length() - 1)))));
    }

    // the first n ODBC columns
    private static int[] first(int n) {
        return IntStream.rangeClosed(1, n).toArray();
    }

    private ResultSet catalog(LongFunction<Short> function, ExtraColumn[] extra, int[] columns, Object... names) throws SQLException {
        return this.catalog(function, extra, columns, null, names);
    }

    // Runs an ODBC catalog function on a statement of its own, which the result set closes with itself. The JDBC-only
    // columns follow the ODBC columns shown, leaving out those the driver adds; names are pairs of a column and its
    // JDBC name; with a pattern, only the rows whose first column matches it are shown.
    private ResultSet catalog(LongFunction<Short> function, ExtraColumn[] extra, int[] columns, Pattern rows, Object... names) throws SQLException {
        OdbcStatement stmt = new OdbcStatement(this.connection, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
        OdbcResultSet rs = new OdbcResultSet(this.connection, stmt, stmt.getHandle(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
                                             ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            @Override
            public boolean next() throws SQLException {
                boolean row = super.next();
                while (row && rows != null && !rows.matcher(String.valueOf(this.getString(1))).matches()) {
                    row = super.next();
                }
                return row;
            }

            @Override
            public void close() throws SQLException {
                super.close();
                this.statement.close();
            }
        };
        try {
            stmt.checkError(function.apply(stmt.getHandle()));
            rs.extraColumns = extra;
            rs.columnMap = new ColumnMap(columns);
            rs.initialize();
            if (extra != null) {
                rs.columnMap = new ColumnMap(IntStream.concat(IntStream.of(columns),
                    IntStream.rangeClosed(rs.nativeColumnCount + 1, rs.nativeColumnCount + extra.length)).toArray());
            }
            for (int i = 0; i < names.length; i += 2) {
                int column = rs.columnMap.toSourceIndex((Integer) names[i]) - 1;
                rs.metaData.columnNames[column] = rs.metaData.columnLabels[column] = (String) names[i + 1];
            }
        } catch (SQLException e) {
            stmt.close();
            throw e;
        }
        if (this.connection.driver.getLogger() != null) {
            return (ResultSet) ProxyFactory.wrap(rs, this.connection.driver.getLogger(), this.connection.driver.isMeasureTime());
        }
        if (this.connection.driver.getLogWriter() != null) {
            return (ResultSet) ProxyFactory.wrap(rs, this.connection.driver.getLogWriter());
        }
        return rs;
    }

    public boolean allProceduresAreCallable() throws SQLException {
        return this.infoFlag(20);
    }

    public boolean allTablesAreSelectable() throws SQLException {
        return this.infoFlag(19);
    }

    public String getURL() throws SQLException {
        return this.connection.getUrl();
    }

    public String getUserName() throws SQLException {
        return this.info(47);
    }

    public boolean isReadOnly() throws SQLException {
        return this.infoFlag(25);
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        return this.infoInt(85) == 0;
    }

    public boolean nullsAreSortedLow() throws SQLException {
        return this.infoInt(85) == 1;
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        return this.infoInt(85) == 2;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        return this.infoInt(85) == 4;
    }

    public String getDatabaseProductName() throws SQLException {
        return this.info(17);
    }

    public String getDatabaseProductVersion() throws SQLException {
        return this.info(18);
    }

    public String getDriverName() throws SQLException {
        return this.info(6);
    }

    public String getDriverVersion() throws SQLException {
        return this.info(7);
    }

    public int getDriverMajorVersion() {
        return this.connection.driver.getMajorVersion();
    }

    public int getDriverMinorVersion() {
        return this.connection.driver.getMinorVersion();
    }

    public boolean usesLocalFiles() throws SQLException {
        return this.infoInt(84) != 0;
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        return this.infoInt(84) == 1;
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return this.infoInt(28) == 3;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return this.infoInt(28) == 1;
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return this.infoInt(28) == 2;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return this.infoInt(28) == 4;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return this.infoInt(93) == 3;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return this.infoInt(93) == 1;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return this.infoInt(93) == 2;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return this.infoInt(93) == 4;
    }

    public String getIdentifierQuoteString() throws SQLException {
        return this.info(29);
    }

    public String getSQLKeywords() throws SQLException {
        return this.info(89);
    }

    public String getNumericFunctions() throws SQLException {
        return this.functions(49, "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,SIGN,SIN,SQRT,TAN,PI,RAND,DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE");
    }

    public String getStringFunctions() throws SQLException {
        return this.functions(50, "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,RIGHT,RTRIM,SUBSTRING,UCASE,ASCII,CHAR,DIFFERENCE,LOCATE,SOUNDEX,SPACE,BIT_LENGTH,CHAR_LENGTH,CHARACTER_LENGTH,OCTET_LENGTH,POSITION");
    }

    public String getSystemFunctions() throws SQLException {
        return this.functions(51, "USER,DATABASE,IFNULL");
    }

    public String getTimeDateFunctions() throws SQLException {
        return this.functions(52, "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,WEEK,YEAR,CURTIME,HOUR,MINUTE,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,DAYNAME,MONTHNAME,CURRENT_DATE,CURRENT_TIME,CURRENT_TIMESTAMP,EXTRACT");
    }

    public String getSearchStringEscape() throws SQLException {
        return this.info(14);
    }

    public String getExtraNameCharacters() throws SQLException {
        return this.info(94);
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return false;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return false;
    }

    public boolean supportsColumnAliasing() throws SQLException {
        return this.infoFlag(87);
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        return this.infoInt(22) == 0;
    }

    public boolean supportsConvert() throws SQLException {
        return false;
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return false;
    }

    public boolean supportsTableCorrelationNames() throws SQLException {
        return this.infoInt(74) != 0;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return false;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return this.infoFlag(27);
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        return "N".equals(this.info(90));
    }

    public boolean supportsGroupBy() throws SQLException {
        return this.infoInt(88) != 0;
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        return this.infoInt(88) == 3;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        int groupBy = this.infoInt(88);
        return groupBy == 2 || groupBy == 3;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        return this.infoFlag(113);
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        return this.infoFlag(36);
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        return this.infoFlag(37);
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        return this.infoInt(75) == 1;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return this.infoInt(15) >= 0;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        return false;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return false;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return false;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return false;
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        return false;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return this.infoFlag(73);
    }

    public boolean supportsOuterJoins() throws SQLException {
        return this.infoFlag(38);
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        return false;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        return false;
    }

    public String getSchemaTerm() throws SQLException {
        return this.info(39);
    }

    public String getProcedureTerm() throws SQLException {
        return this.info(40);
    }

    public String getCatalogTerm() throws SQLException {
        return this.info(42);
    }

    public boolean isCatalogAtStart() throws SQLException {
        return this.infoInt(114) == 1;
    }

    public String getCatalogSeparator() throws SQLException {
        return this.info(41);
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return this.infoBit(91, 1);
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return this.infoBit(91, 2);
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return this.infoBit(91, 4);
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return this.infoBit(91, 8);
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return this.infoBit(91, 16);
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return this.infoBit(92, 1);
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return this.infoBit(92, 2);
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return this.infoBit(92, 4);
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return this.infoBit(92, 8);
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return this.infoBit(92, 16);
    }

    public boolean supportsPositionedDelete() throws SQLException {
        return false;
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        return false;
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        return false;
    }

    public boolean supportsStoredProcedures() throws SQLException {
        return this.infoFlag(21);
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return false;
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        return false;
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        return false;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return false;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return false;
    }

    public boolean supportsUnion() throws SQLException {
        return this.infoBit(96, 1);
    }

    public boolean supportsUnionAll() throws SQLException {
        return this.infoBit(96, 2);
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return this.infoInt(23) == 2;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return this.infoInt(24) == 2;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return this.infoInt(23) != 0;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return this.infoInt(24) != 0;
    }

    public int getMaxBinaryLiteralLength() throws SQLException {
        return this.infoInt(112);
    }

    public int getMaxCharLiteralLength() throws SQLException {
        return this.infoInt(108);
    }

    public int getMaxColumnNameLength() throws SQLException {
        return this.infoInt(30);
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        return this.infoInt(97);
    }

    public int getMaxColumnsInIndex() throws SQLException {
        return this.infoInt(98);
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        return this.infoInt(99);
    }

    public int getMaxColumnsInSelect() throws SQLException {
        return this.infoInt(100);
    }

    public int getMaxColumnsInTable() throws SQLException {
        return this.infoInt(101);
    }

    public int getMaxConnections() throws SQLException {
        return this.infoInt(0);
    }

    public int getMaxCursorNameLength() throws SQLException {
        return this.infoInt(31);
    }

    public int getMaxIndexLength() throws SQLException {
        return this.infoInt(102);
    }

    public int getMaxSchemaNameLength() throws SQLException {
        return this.infoInt(32);
    }

    public int getMaxProcedureNameLength() throws SQLException {
        return this.infoInt(33);
    }

    public int getMaxCatalogNameLength() throws SQLException {
        return this.infoInt(34);
    }

    public int getMaxRowSize() throws SQLException {
        return this.infoInt(104);
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return this.infoFlag(103);
    }

    public int getMaxStatementLength() throws SQLException {
        return this.infoInt(105);
    }

    public int getMaxStatements() throws SQLException {
        return this.infoInt(1);
    }

    public int getMaxTableNameLength() throws SQLException {
        return this.infoInt(35);
    }

    public int getMaxTablesInSelect() throws SQLException {
        return this.infoInt(106);
    }

    public int getMaxUserNameLength() throws SQLException {
        return this.infoInt(107);
    }

    // ODBC's SQL_TXN_* bits have the values of Connection.TRANSACTION_*
    public int getDefaultTransactionIsolation() throws SQLException {
        return this.infoInt(26);
    }

    public boolean supportsTransactions() throws SQLException {
        return this.infoInt(46) != 0;
    }

    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        return (this.infoInt(72) & level) != 0;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return this.infoInt(46) == 2;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return this.infoInt(46) == 1;
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return this.infoInt(46) == 3;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return this.infoInt(46) == 4;
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.procedures(h, catalog, schemaPattern, procedureNamePattern, this.connection.getCharset()),
            extraColumns(Types.VARCHAR, "SPECIFIC_NAME"), first(8));
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.procedureColumns(h, catalog, schemaPattern, procedureNamePattern, columnNamePattern, this.connection.getCharset()),
            extraColumns(Types.VARCHAR, "SPECIFIC_NAME"), first(19));
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        String typeList = types == null ? null : String.join(",", types);
        return this.catalog(h -> NativeSqlBridge.tables(h, catalog, schemaPattern, tableNamePattern, typeList, this.connection.getCharset()),
            extraColumns(Types.VARCHAR, "TYPE_CAT", Types.VARCHAR, "TYPE_SCHEM", Types.VARCHAR, "TYPE_NAME",
                Types.VARCHAR, "SELF_REFERENCING_COL_NAME", Types.VARCHAR, "REF_GENERATION"), first(5));
    }

    public ResultSet getSchemas() throws SQLException {
        return this.getSchemas(null, null);
    }

    public ResultSet getCatalogs() throws SQLException {
        return this.catalog(h -> NativeSqlBridge.tables(h, "%", "", "", "", this.connection.getCharset()), null, new int[] {1});
    }

    public ResultSet getTableTypes() throws SQLException {
        return this.catalog(h -> NativeSqlBridge.tables(h, "", "", "", "%", this.connection.getCharset()), null, new int[] {4});
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.columns(h, catalog, schemaPattern, tableNamePattern, columnNamePattern, this.connection.getCharset()),
            extraColumns(Types.VARCHAR, "SCOPE_CATALOG", Types.VARCHAR, "SCOPE_SCHEMA", Types.VARCHAR, "SCOPE_TABLE",
                Types.SMALLINT, "SOURCE_DATA_TYPE", Types.VARCHAR, "IS_AUTOINCREMENT", Types.VARCHAR, "IS_GENERATEDCOLUMN"), first(18));
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.columnPrivileges(h, catalog, schema, table, columnNamePattern, this.connection.getCharset()), null, null);
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.tablePrivileges(h, catalog, schemaPattern, tableNamePattern, this.connection.getCharset()), null, null);
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.specialColumns(h, (short) 1, catalog, schema, table, (short) scope, (short) (nullable ? 1 : 0), this.connection.getCharset()), null, null);
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.specialColumns(h, (short) 2, catalog, schema, table, (short) 0, (short) 1, this.connection.getCharset()), null, null);
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.primaryKeys(h, catalog, schema, table, this.connection.getCharset()), null, null);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        return this.getCrossReference(null, null, null, catalog, schema, table);
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        return this.getCrossReference(catalog, schema, table, null, null, null);
    }

    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog,
                                       String foreignSchema, String foreignTable) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.foreignKeys(h, parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema,
            foreignTable, this.connection.getCharset()), null, null);
    }

    public ResultSet getTypeInfo() throws SQLException {
        return this.catalog(h -> NativeSqlBridge.getTypeInfo(h, (short) 0), null, first(18), 3, "PRECISION", 12, "AUTO_INCREMENT");
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.statistics(h, catalog, schema, table, (short) (unique ? 0 : 1), (short) (approximate ? 0 : 1),
            this.connection.getCharset()), null, null);
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        return type == ResultSet.TYPE_FORWARD_ONLY || (this.infoInt(44) & (type == ResultSet.TYPE_SCROLL_INSENSITIVE ? 16 : 6)) != 0;
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        return concurrency == ResultSet.CONCUR_READ_ONLY && this.supportsResultSetType(type);
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean deletesAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        return false;
    }

    public boolean supportsBatchUpdates() throws SQLException {
        return this.infoBit(121, 2);
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Connection getConnection() throws SQLException {
        return this.connection;
    }

    public boolean supportsSavepoints() throws SQLException {
        return false;
    }

    public boolean supportsNamedParameters() throws SQLException {
        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        return false;
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        return false;
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public int getResultSetHoldability() throws SQLException {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public int getDatabaseMajorVersion() throws SQLException {
        return this.versionPart(0);
    }

    public int getDatabaseMinorVersion() throws SQLException {
        return this.versionPart(1);
    }

    public int getJDBCMajorVersion() throws SQLException {
        return 4;
    }

    public int getJDBCMinorVersion() throws SQLException {
        return 0;
    }

    public int getSQLStateType() throws SQLException {
        return DatabaseMetaData.sqlStateSQL;
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        return false;
    }

    public boolean supportsStatementPooling() throws SQLException {
        return false;
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    // ODBC lists the schemas for SchemaName "%" alone: the pattern picks from them
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        return this.catalog(h -> NativeSqlBridge.tables(h, "", "%", "", "", this.connection.getCharset()), null, new int[] {2, 1},
            schemaPattern == null ? null : like(schemaPattern), 2, "TABLE_CATALOG");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return this.infoFlag(21);
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return false;
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (this.isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("unwrap failed");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
