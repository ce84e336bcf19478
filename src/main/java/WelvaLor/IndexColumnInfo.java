package WelvaLor;

/**
 * A column of an index definition, with the up to four identifiers the definition names.
 */
public class IndexColumnInfo {
    public final short ordinal;
    public final String info0;
    public final String info1;
    public final String info2;
    public final String info3;
    public final String catalog;
    public final String schema;
    public final String table;
    public final String column;
    public final String indexKey;
    public final String indexColumnName;
    public final int type;
    public final String filterCondition;

    public IndexColumnInfo(short ordinal, String info0, String info1, String info2, String info3, String catalog,
            String schema, String table, String column, String indexKey, String indexColumnName, int type,
            String filterCondition) {
        this.ordinal = ordinal;
        this.info0 = info0;
        this.info1 = info1;
        this.info2 = info2;
        this.info3 = info3;
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.column = column;
        this.indexKey = indexKey;
        this.indexColumnName = indexColumnName;
        this.type = type;
        this.filterCondition = filterCondition;
    }
}
