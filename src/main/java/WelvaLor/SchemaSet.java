package WelvaLor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The schemas a metadata query reads.
 */
public class SchemaSet
{
    public final List<SchemaEntry> schemas;

    public SchemaSet(SchemaEntry... schemas)
    {
        this.schemas = new ArrayList<SchemaEntry>(Arrays.asList(schemas));
    }
}
