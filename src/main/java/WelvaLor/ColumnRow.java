package WelvaLor;

/**
 * A column row of CatalogAccessor's metadata.
 */
public class ColumnRow extends ColumnField
{
    public ColumnRow(String catalog, String schema, String table, String name, int sqlType, boolean primaryKey, String definition)
    {
        super(catalog, schema, table, name, sqlType, primaryKey, definition);
    }
}
