package WelvaLor;

/**
 * UPDATE table SET column = value, ... [WHERE ...].
 */
public class UpdateRowContext extends QueryExpression
{
    public UpdateRowContext(TableName table, ExpressionList<ColumnExpression> rowValues, Condition where)
    {
        super(table, rowValues, where);
    }

    @Override
    public String toString()
    {
        StringBuilder set = new StringBuilder();
        for (ColumnExpression c : getRowValues())
        {
            set.append(set.length() > 0 ? ", " : "").append(c.getName()).append(" = ").append(c.getValue());
        }
        return "UPDATE " + getTable() + " SET " + set + renderTail();
    }
}
