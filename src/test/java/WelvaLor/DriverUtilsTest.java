package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

/** The statics of DriverUtils, one test per group. */
class DriverUtilsTest
{
    static ColumnField col(String table, String name, boolean key, String def)
    {
        return new ColumnField("cat", "dbo", table, name, java.sql.Types.VARCHAR, key, def);
    }

    static ExpressionList<Expression> cols(String... names)
    {
        ExpressionList<Expression> list = new ExpressionList<Expression>();
        for (String n : names)
        {
            list.add(new ColumnExpression(null, n, DataType.STRING));
        }
        return list;
    }

    @Test
    void connectionStrings() throws Exception
    {
        assertEquals(Map.of("User", "u", "Other", "A=1;B=2"), DriverUtils.parseConnectionStringMap("User=u;Other=\"A=1;B=2\""));
        assertEquals(Map.of("User", "u", "A", "1", "B", "2"), DriverUtils.parseConnectionStringMapExpanding("User=u;Other=\"A=1;B=2\"", true));
        assertEquals(Map.of("a", "x\"y", "flag", ""), DriverUtils.parseConnectionStringMap(" a = \"x\"\"y\" ;; flag ;a=2"));
        List<ConnectionEntry> list = DriverUtils.parseConnectionStringExpanding("a=1;;Other=\"b=2;c\"", true);
        assertEquals(3, list.size());
        assertEquals("c", list.get(2).key);
        assertNull(list.get(2).value);
        assertEquals("\"a;b\"", DriverUtils.quoteValue("a;b"));
        assertEquals("\"x=\"\"y\"\"\"", DriverUtils.quoteValue("x=\"y\""));
    }

    @Test
    void statementFlagsAndTypeNames() throws Exception
    {
        assertEquals(2, DriverUtils.parseStatementFlags("insert", 0));
        assertEquals(7, DriverUtils.parseStatementFlags("INSERT", 7));
        assertEquals("httptestfile", DriverUtils.getStatementFlagName(0x4000));
        assertEquals("", DriverUtils.getStatementFlagName(3));
        assertEquals("ALTERTABLE", DriverUtils.getStatementTypeName(StatementType.ALTERTABLE));
        assertEquals(DataType.NUMBER, DriverUtils.mapSqlType(java.sql.Types.DECIMAL));
        assertEquals(42, DriverUtils.parseInteger("42"));
        assertEquals("The value x is not a valid integer.", assertThrows(DriverException.class, () -> DriverUtils.parseInteger("x")).getMessage());
        ConnectionContext c = new ConnectionContext();
        c.setConstraintFlags(DriverUtils.parseStatementFlags("insert", 0) | DriverUtils.parseStatementFlags("update", 0));
        assertTrue(DriverUtils.hasConstraint(c, 4));
        DriverUtils.checkConstraint(c, 2, "INSERT");
        FunctionException e = assertThrows(FunctionException.class, () -> DriverUtils.checkConstraint(c, 16, "DELETE"));
        assertEquals("Unable to perform the operation \"DELETE\" due to missing constraint \"delete\".", e.getMessage());
        assertEquals(327682, e.getCode());
    }

    @Test
    void parameterLookupAndBinding() throws Exception
    {
        ParameterList params = new ParameterList();
        params.add(new Parameter("@Id", 7, DataType.NUMBER));
        params.add(new Parameter("name", "O'Neil", DataType.STRING));
        assertSame(params.get(0), DriverUtils.findParameterByName(params, "id"));
        assertSame(params.get(1), DriverUtils.findParameterByName(params, "@NAME"));
        assertSame(params.get(1), DriverUtils.findMatchingParameter(params, new TypedValue("@name", null)));
        assertNull(DriverUtils.findMatchingParameter(params, new TypedValue("@id", null)));

        TypedValue id = new TypedValue("@id", null);
        Condition where = new LogicalCondition(
            new ComparisonCondition(new ColumnExpression(null, "id", DataType.NUMBER), ComparisonOp.EQUAL, null, id), true,
            new ComparisonCondition(new ColumnExpression(null, "name", DataType.STRING), ComparisonOp.IN, null,
                new ValueList(new TypedValue("@name", null), new TypedValue(DataType.STRING, "x"))));
        SelectQuery q = new SelectQuery(cols("id"), TableName.ofSchema("t"), null);
        q.setWhere(where);
        assertSame(id, DriverUtils.findFirstNode(where, "ID", new ComparisonOp[] { ComparisonOp.EQUAL }));
        assertNull(DriverUtils.findFirstNode(where, "id", new ComparisonOp[] { ComparisonOp.LIKE }));
        assertEquals(2, DriverUtils.collectNodes(where, "name").length);
        assertSame(q, DriverUtils.collectNodes(new ComparisonCondition(cols("id").get(0), ComparisonOp.IN, null, q), "id")[0]);
        assertTrue(DriverUtils.bindQueryParameters(new QueryContext(q), params, new ValueFormat(Locale.ROOT)));
        assertEquals("SELECT id FROM t WHERE id = 7 AND name IN ('O''Neil', 'x')", q.toString());
        params.remove(0);
        SelectQuery q2 = new SelectQuery(cols("id"), TableName.ofSchema("t"), null);
        q2.setWhere(new ComparisonCondition(new ColumnExpression(null, "id", DataType.NUMBER), ComparisonOp.EQUAL, null, new TypedValue("@id", null)));
        assertEquals("Unable to bind the parameter: @id.", assertThrows(DriverException.class, () -> DriverUtils.bindParameters(q2, params, null)).getMessage());
    }

    @Test
    void queryAndPageLogging() throws Exception
    {
        List<String> log = new ArrayList<String>();
        ConnectionContext c = new ConnectionContext();
        DriverUtils.logExecutingQuery(c, "SELECT 1", 0);
        assertTrue(log.isEmpty());
        c.setLogger((level, cat, msg) -> log.add(level + " " + cat + " " + msg));
        DriverUtils.logPageSuccess(c, "page=2\n", 10, System.currentTimeMillis());
        DriverUtils.logExecutingQuery(c, "SELECT 1", QueryFlags.KEY_INFO);
        QueryContext q = new QueryContext(new SelectQuery(cols("a"), TableName.ofSchema("t"), null));
        assertEquals("SELECT a FROM t", DriverUtils.getQueryText(q));
        q.setText("SELECT a\nFROM t");
        DriverUtils.logExecutedQuery(c, q, QueryFlags.SCHEMA_ONLY, 3, System.currentTimeMillis(), new StringEncoder());
        assertTrue(log.get(0).matches("2 PAGE Page successful: 10 results \\(\\d+ ms\\) NextPage: \\[page=2\\\\n\\]"), log.get(0));
        assertEquals("2 QUERY Executing query: [SELECT 1] Mode: [Key Info]", log.get(1));
        assertTrue(log.get(2).matches("2 EXECUTED Executed query: \\[SELECT a\\\\nFROM t\\] Mode: \\[Schema Only\\] Success: 3 results \\(\\d+ ms\\)"), log.get(2));
    }

    @Test
    void excludedColumnsAndMetadataRefresh() throws Exception
    {
        SelectQuery sel = new SelectQuery(cols("id", "secret", "name"), TableName.ofSchema("t"), null);
        QueryRequest req = new QueryRequest(new QueryContext(sel), 1, 2, 50);
        req.setFlag(4);
        QueryRequest out = DriverUtils.removeExcludedColumns(req, new ColumnSet(new ColumnField[] { col("t", "SECRET", false, null) }));
        assertEquals("SELECT id, name FROM t", out.getQueryContext().getRowContext().toString());
        assertEquals("SELECT id, secret, name FROM t", sel.toString());
        assertEquals(4, out.getFlag());
        assertSame(req, DriverUtils.removeExcludedColumns(req, new ColumnSet(new ColumnField[] { col("t", "other", false, null) })));

        ConnectionContext c = new ConnectionContext();
        assertFalse(DriverUtils.isDirectQuery(c, req));
        assertTrue(DriverUtils.isDirectQuery(c, new QueryRequest(new QueryContext(new DirectRowContext("x")), 1, 0, 0)));
        assertTrue(DriverUtils.needsMetadataRefresh(new QueryRequest(new QueryContext(null), 0, 0, 0), c));
        assertFalse(DriverUtils.needsMetadataRefresh(req, c));
        c.setOptionValue(ConnectionOption.QueryFullMetadata, new String[] { "Notes" });
        assertTrue(DriverUtils.isFullMetadataColumn(c, "notes"));
        assertFalse(DriverUtils.isFullMetadataColumn(c, "id"));
        c.setDirectExecution(true);
        assertTrue(DriverUtils.isDirectQuery(c, req));
        assertFalse(DriverUtils.hasUserMetadata(new InsertRowContext(TableName.ofSchema("t"), null)));
        assertTrue(DriverUtils.hasUserMetadata(new DeleteRowContext(TableName.ofSchema("t"),
            new ComparisonCondition(new ColumnExpression(null, "id", DataType.NUMBER), ComparisonOp.EQUAL, null, new TypedValue(DataType.NUMBER, "1")))));
    }

    static ConnectionContext conn(String... kv)
    {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2)
        {
            p.setProperty(kv[i], kv[i + 1]);
        }
        return new ConnectionContext(null, p);
    }

    @Test
    void timeCheckColumns() throws Exception
    {
        String conf = "Modified,[dbo].[Orders]=Upd;Chg";
        assertEquals(List.of("Upd", "Chg"), DriverUtils.findConfiguredColumns(conf, null, "dbo", "Orders", ','));
        assertEquals(List.of("Modified"), DriverUtils.findConfiguredColumns(conf, null, "dbo", "Other", ','));
        assertEquals(List.of("X"), DriverUtils.findConfiguredColumns("cat.dbo.orders=X", "CAT", "DBO", "Orders", ','));

        ConnectionContext c = conn("ReplicateTimeCheckColumns", conf, "Schema", "dbo");
        c.setOptionValue(ConnectionOption.ReplicationTimeCheckColumns, new String[] { "Stamp" });
        assertArrayEquals(new String[] { "Upd", "Chg", "Stamp" }, DriverUtils.getReplicationTimeCheckColumns(c, TableName.ofSchema("orders"), null));
        List<String> log = new ArrayList<String>();
        assertEquals(0, DriverUtils.collectTimeCheckColumns(c, TableName.ofSchema("t"), (l, cat, m) -> log.add(cat + " " + m), "[dbo=x", "").length);
        assertEquals("COLUMN_WARNING Warning: Unterminated [ at position 0.", log.get(0));

        c.addColumns(col("orders", "id", true, null), col("orders", "Chg", false, null), col("orders", "Stamp", false, null));
        c.setRootNode(new SchemaReader(c, null));
        QueryContext q = new QueryContext(new SelectQuery(cols("id"), TableName.ofSchema("orders"), null));
        DriverUtils.loadTableMetadata(c, q);
        assertEquals(Map.of("orders", "Chg"), q.getTimeCheckColumns());
    }

    @Test
    void primaryKeyAndIndexColumns() throws Exception
    {
        ConnectionContext c = conn();
        c.addColumns(col("Orders.Archive", "id", true, null), col("Orders.Archive", "line", true, null), col("Orders.Archive", "note", false, "ix_note"));
        ProcedureRow[] rows = DriverUtils.getPrimaryKeyIndexRows(c, "cat", "dbo", "orders.archive");
        assertEquals(2, rows.length);
        assertEquals("CAT_DBO_ORDERS_ARCHIVE_PRIMARYKEY_INDEX", rows[1].indexName);
        assertEquals("line", rows[1].columnName);
        assertEquals(1, rows[1].ordinalPosition);
        assertEquals("CAT_DBO_ORDERS_ARCHIVE_NOTE_INDEX", DriverUtils.getIndexName(c.findColumns(null, null, "orders.archive")[2]));
        assertEquals(3, DriverUtils.getTableInfo(c, null, "DBO", "orders.archive").size());
        assertEquals("A table could not be found that matches nope.", assertThrows(DriverException.class, () -> DriverUtils.getTableColumns(c, null, null, "nope")).getMessage());

        Hashtable names = new Hashtable();
        IndexColumnInfo[] idx = DriverUtils.parseIndexColumns(col("t", "customer", false, "ix_cust"), names);
        assertEquals("customer_ix_cust", idx[0].indexColumnName);
        assertEquals("ix_cust", idx[0].indexKey);
        idx = DriverUtils.parseIndexColumns(col("t", "customer", false, "byname = dbo, [ix 2]"), names);
        assertEquals("byname", idx[0].indexColumnName);
        assertEquals("dbo.ix 2", idx[0].indexKey);
        assertEquals(1, idx[0].ordinal);
        assertEquals(2, DriverUtils.parseIndexColumns(col("t", "customer", false, "ix_cust"), names)[0].ordinal);
        assertSame(IndexColumnUtil.EMPTY_COLUMNS, DriverUtils.parseIndexColumns(col("t", "c", false, ""), names));
    }

    static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }

    @Test
    void digests() throws Exception
    {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hex(DriverUtils.md5Hash("abc".getBytes())));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(DriverUtils.digest("SHA-256", "abc".getBytes())));
        assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532", hex(DriverUtils.digest("sha3-256", "abc".getBytes())));
        assertThrows(java.security.DigestException.class, () -> DriverUtils.digest("NOPE", new byte[0]));
    }

    @Test
    void integerEncoding()
    {
        assertEquals("01020304", hex(DriverUtils.encodeInteger(0x01020304)));
    }

    @Test
    void httpSettings() throws Exception
    {
        ConnectionContext c = conn("url", "https://api.example/v1", "Timeout", "30", "ProxyPort", "bad", "customheaders", "A: 1\\r\\nB:2",
            "cookies", "s=1; t=", "RetryStatusCodes", "429, 503", "Verbosity", "3", "AuthScheme", "Basic", "IntConfigFoo", "bar",
            "Password", "pw", "Other", "K=V", "UsePlatformHTTP", "yes");
        c.setOptionValue(ConnectionOption.HttpInBufferSize, 4096);
        HttpRequestOptions o = DriverUtils.createHttpConfig(c);
        assertEquals("https://api.example/v1", o.get("url"));
        assertEquals(30, o.get("timeout"));
        assertEquals(0, o.get("proxyPort"));
        assertEquals(4096, o.get("inBufferSize"));
        assertEquals(List.of("A: 1", "B: 2"), o.get("headers"));
        assertEquals(List.of("s=1", "t="), o.get("cookies"));
        assertArrayEquals(new int[] { 429, 503 }, (int[])o.get("retryStatusCodes"));
        assertEquals(List.of("Authorization"), o.getAuthHeaders());
        assertEquals(List.of("pw"), o.get("securityOptions"));
        assertEquals(List.of("K=V", "UsePlatformHTTPClient=true", "AlwaysFireStartTransfer=true", "foo=bar"), o.get("extraOptions"));
        assertNull(DriverUtils.createHttpConfig(c, false).get("headers"));
        assertEquals("The url must begin with http:// or https://", assertThrows(DriverException.class, () -> DriverUtils.createHttpConfig(conn("url", "ftp://x"))).getMessage());
        assertEquals("Internal config name and value cannot be empty.", assertThrows(DriverException.class, () -> DriverUtils.createHttpConfig(conn("IntConfig", "x"))).getMessage());
        FileUtil fu = new FileUtil();
        c.getRegistry().register("FileUtil", fu);
        assertSame(fu, DriverUtils.getFileUtil(c));
    }

    @Test
    void metadataExceptionModeAndEnvironment()
    {
        assertEquals(MetadataErrorMode.None, DriverUtils.getMetadataExceptionMode(conn()));
        assertEquals(MetadataErrorMode.Fatal, DriverUtils.getMetadataExceptionMode(conn("ReportMetadataExceptions", "true")));
        assertEquals(MetadataErrorMode.None, DriverUtils.getMetadataExceptionMode(conn("ReportMetadataExceptions", "false")));
        assertEquals(MetadataErrorMode.All, DriverUtils.getMetadataExceptionMode(conn("ReportMetadataExceptions", "ALL")));
        assertEquals(MetadataErrorMode.None, DriverUtils.getMetadataExceptionMode(conn("ReportMetadataExceptions", "junk")));
        assertTrue(DriverUtils.hasHttpTestFile(conn("GenerateHTTPTestFile", "x.txt")));
        assertEquals("dflt", DriverUtils.getEnvironmentVariable("DRIVERUTILS_TEST_UNSET", "dflt", null));
        assertEquals(System.getenv("PATH"), DriverUtils.getEnvironmentVariable("PATH", "dflt", null));
        assertEquals("v26", DriverUtils.getMajorVersionTag());
    }
}
