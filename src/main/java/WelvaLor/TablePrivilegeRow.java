package WelvaLor;

/**
 * A table row of the catalog.
 */
public class TablePrivilegeRow
{
    private final String tableName;

    public TablePrivilegeRow(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return tableName;
    }
}
