package WelvaLor;

/**
 * DELETE FROM table [WHERE ...].
 */
public class DeleteRowContext extends QueryExpression
{
    public DeleteRowContext(TableName table, Condition where)
    {
        super(table, null, where);
    }

    @Override
    public String toString()
    {
        return "DELETE FROM " + getTable() + renderTail();
    }
}
