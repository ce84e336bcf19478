package WelvaLor;

import java.util.List;

/**
 * A cursor over rows held in a list; a row is a ColumnExpression that maps column names to values.
 */
public class ListCursor implements ResultCursor
{
    private final ConnectionContext connection;
    private final List<ColumnExpression> rows;
    private final ColumnField[] columns;
    private int index = -1;
    private TableEventNotifier notifier;

    public ListCursor(ConnectionContext connection, List<ColumnExpression> rows, ColumnField[] columns)
    {
        this.connection = connection;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public boolean next()
    {
        index = Math.min(index + 1, rows.size());
        return index < rows.size();
    }

    @Override
    public boolean previous()
    {
        index = Math.max(index - 1, -1);
        return index >= 0;
    }

    @Override
    public boolean moveTo(int row)
    {
        if (row < 0 || row >= rows.size())
        {
            return false;
        }
        index = row;
        return true;
    }

    @Override
    public void close()
    {
        index = rows.size();
    }

    @Override
    public ColumnField[] getColumns()
    {
        return columns;
    }

    @Override
    public Object getValue(int column) throws Exception
    {
        return getValueAt(column, index);
    }

    /** The value, as an Integer for an INTEGER column. */
    @Override
    public Object getValueAt(int column, int row) throws Exception
    {
        if (row < 0 || row >= rows.size())
        {
            throw new Exception("The cursor is not on a row.");
        }
        String value = rows.get(row).getValue(columns[column].getName());
        return value != null && columns[column].getSqlType() == java.sql.Types.INTEGER ? Integer.valueOf(value) : value;
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public int getResultIndex()
    {
        return 0;
    }

    @Override
    public void setEventNotifier(TableEventNotifier notifier)
    {
        this.notifier = notifier;
    }
}
