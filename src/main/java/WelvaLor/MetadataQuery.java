package WelvaLor;

import java.sql.Types;

/**
 * A query answered from metadata (INFORMATION_SCHEMA.STATISTICS layout) instead of the data source. The table
 * may be chosen with WHERE TABLE_NAME = '...'.
 */
public abstract class MetadataQuery
{
    private static final String[] COLUMNS = { "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "INDEX_SCHEMA",
        "INDEX_NAME", "SEQ_IN_INDEX", "ORDINAL_POSITION", "KEY_SEQ" };

    protected final ConnectionContext connection;
    protected final String tableFilter;
    protected final ColumnField[] resultColumns;
    protected final DiagnosticLog logger;
    protected final LogCategory logSource = LogCategory.DRIVER;
    private final SchemaSet schemaSet;

    protected MetadataQuery(QueryContext query, ParsedStatement[] statements) throws Exception
    {
        this.connection = query.getConnection();
        this.schemaSet = query.getSchemaSet() == null ? new SchemaSet() : query.getSchemaSet();
        this.logger = connection == null ? null : connection.getLogger();
        Row row = query.getStatement();
        Session filter = row == null ? null : DriverUtils.findFirstNode(row.getWhere(), "TABLE_NAME", new ComparisonOp[] { ComparisonOp.EQUAL });
        this.tableFilter = filter instanceof TypedValue ? ((TypedValue) filter).getData().format(null) : null;
        this.resultColumns = new ColumnField[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++)
        {
            resultColumns[i] = new ColumnField("def", "INFORMATION_SCHEMA", "STATISTICS", COLUMNS[i], i < 6 ? Types.VARCHAR : Types.INTEGER, false, null);
        }
    }

    protected SchemaSet getSchemaSet()
    {
        return schemaSet;
    }

    public abstract ResultCursor execute() throws Exception;
}
