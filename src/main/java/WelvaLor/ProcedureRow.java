package WelvaLor;

/**
 * A metadata row in the layout of JDBC's getIndexInfo: one column of an index.
 */
public class ProcedureRow {
    public final String catalog;
    public final String schema;
    public final String table;
    public final String indexName;
    public final String columnName;
    public final boolean unique;
    public final boolean primaryKey;
    public final int type;
    public final String ascOrDesc;
    public final int ordinalPosition;
    public final String filterCondition;

    public ProcedureRow(String catalog, String schema, String table, String indexName, String columnName,
            boolean unique, boolean primaryKey, int type, String ascOrDesc, int ordinalPosition, String filterCondition) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.indexName = indexName;
        this.columnName = columnName;
        this.unique = unique;
        this.primaryKey = primaryKey;
        this.type = type;
        this.ascOrDesc = ascOrDesc;
        this.ordinalPosition = ordinalPosition;
        this.filterCondition = filterCondition;
    }
}
