package WelvaLor;

/**
 * INSERT INTO table (columns) VALUES (values).
 */
public class InsertRowContext extends QueryExpression
{
    public InsertRowContext(TableName table, ExpressionList<ColumnExpression> rowValues)
    {
        super(table, rowValues, null);
    }

    @Override
    public String toString()
    {
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (ColumnExpression c : getRowValues())
        {
            names.append(names.length() > 0 ? ", " : "").append(c.getName());
            values.append(values.length() > 0 ? ", " : "").append(c.getValue());
        }
        return "INSERT INTO " + getTable() + " (" + names + ") VALUES (" + values + ")" + renderTail();
    }
}
