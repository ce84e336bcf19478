package WelvaLor;

import java.util.List;

/**
 * Base of INSERT, UPDATE and DELETE: the table, the columns with their values, WHERE and RETURNING.
 */
public abstract class QueryExpression extends RowContext implements ReturningRowContext
{
    private final TableName table;
    private ExpressionList<ColumnExpression> rowValues;
    private Condition where;
    private ExpressionList<Expression> returning;

    protected QueryExpression(TableName table, ExpressionList<ColumnExpression> rowValues, Condition where)
    {
        this.table = table;
        this.rowValues = rowValues;
        this.where = where;
    }

    public TableName getTable()
    {
        return table;
    }

    public ExpressionList<ColumnExpression> getRowValues()
    {
        return rowValues;
    }

    public void setRowValues(ExpressionList<ColumnExpression> rowValues)
    {
        this.rowValues = rowValues;
    }

    public Condition getWhere()
    {
        return where;
    }

    public void setWhere(Condition where)
    {
        this.where = where;
    }

    @Override
    public ExpressionList<Expression> getReturning()
    {
        return returning;
    }

    public void setReturning(ExpressionList<Expression> returning)
    {
        this.returning = returning;
    }

    @Override
    void addNodes(List<Session> out)
    {
        if (rowValues != null)
        {
            for (ColumnExpression c : rowValues)
            {
                addNode(c, out);
            }
        }
        addNode(where, out);
    }

    /** The WHERE and RETURNING clauses as SQL. */
    String renderTail()
    {
        return (where == null ? "" : " WHERE " + where) + (returning == null ? "" : " RETURNING " + join(returning.toArray()));
    }
}
