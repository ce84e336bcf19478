package WelvaLor;

/**
 * A [catalog.][schema.]name table name, or a table alias used as a qualifier.
 */
public class TableName
{
    private final String catalog;
    private final String schema;
    private final String name;

    private TableName(String catalog, String schema, String name)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public static TableName create(String catalog, String schema, String name)
    {
        return new TableName(catalog, schema, name);
    }

    public static TableName ofSchema(String name)
    {
        return create(null, null, name);
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getName()
    {
        return name;
    }

    /** The non-empty parts joined with dots. */
    public String getKey()
    {
        StringBuilder key = new StringBuilder();
        for (String part : new String[] { catalog, schema, name })
        {
            if (part != null && part.length() > 0)
            {
                key.append(key.length() > 0 ? "." : "").append(part);
            }
        }
        return key.toString();
    }

    @Override
    public String toString()
    {
        return getKey();
    }
}
