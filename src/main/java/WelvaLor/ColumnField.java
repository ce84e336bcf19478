package WelvaLor;

/**
 * Metadata of one column.
 */
public class ColumnField
{
    private final String catalog;
    private final String schema;
    private final String table;
    private final String name;
    private final int sqlType;
    private final boolean primaryKey;
    private final String definition;

    public ColumnField(String catalog, String schema, String table, String name, int sqlType, boolean primaryKey, String definition)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.name = name;
        this.sqlType = sqlType;
        this.primaryKey = primaryKey;
        this.definition = definition;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getTable()
    {
        return table;
    }

    /** The column name. */
    public String getName()
    {
        return name;
    }

    /** The java.sql.Types code. */
    public int getSqlType()
    {
        return sqlType;
    }

    public boolean isPrimaryKey()
    {
        return primaryKey;
    }

    /** The index definition of the column ("[name =] id{, id}"), or null. */
    public String getDefinition()
    {
        return definition;
    }
}
