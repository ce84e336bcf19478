package WelvaLor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the columns of tables through the host, caching them when asked to.
 */
public class SchemaManager
{
    private final List<Exception> errors;
    private final Map<String, ColumnField[]> cache;

    public SchemaManager(Database database, List<Exception> errors, boolean cache)
    {
        this.errors = errors;
        this.cache = cache ? new HashMap<String, ColumnField[]>() : null;
    }

    /** The columns of table, or null (with an error recorded) when it is unknown. */
    public ColumnField[] getColumns(TableName table, ExpressionEvaluator evaluator)
    {
        String key = table.getKey().toLowerCase();
        ColumnField[] columns = cache == null ? null : cache.get(key);
        if (columns == null)
        {
            try
            {
                columns = evaluator.getColumns(table);
            }
            catch (Exception e)
            {
                errors.add(e);
                return null;
            }
            if (columns == null)
            {
                errors.add(new IllegalArgumentException("Unknown table: " + table + "."));
                return null;
            }
            if (cache != null)
            {
                cache.put(key, columns);
            }
        }
        return columns;
    }
}
