package WelvaLor;

/**
 * The columns of a table, looked up by name ignoring case.
 */
public class ColumnSet
{
    private final ColumnField[] columns;

    public ColumnSet()
    {
        this(new ColumnField[0]);
    }

    public ColumnSet(ColumnField[] columns)
    {
        this.columns = columns;
    }

    public int size()
    {
        return columns.length;
    }

    public ColumnField get(int index)
    {
        return columns[index];
    }

    public boolean contains(String name)
    {
        return find(name) != null;
    }

    /** The java.sql.Types code of the column. */
    public int getType(String name) throws Exception
    {
        ColumnField column = find(name);
        if (column == null)
        {
            throw new Exception("The column " + name + " was not found.");
        }
        return column.getSqlType();
    }

    private ColumnField find(String name)
    {
        for (ColumnField column : columns)
        {
            if (column.getName().equalsIgnoreCase(name))
            {
                return column;
            }
        }
        return null;
    }
}
