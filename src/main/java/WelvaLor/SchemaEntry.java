package WelvaLor;

/**
 * A named schema and the catalog that describes it.
 */
public class SchemaEntry
{
    public final String name;
    public final CatalogAccessor metadata;

    public SchemaEntry(String name, CatalogAccessor metadata)
    {
        this.name = name;
        this.metadata = metadata;
    }
}
