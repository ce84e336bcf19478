package WelvaLor;

import java.util.List;

/**
 * Replaces SELECT * and t.* with the explicit columns of the tables, qualified when the query has joins.
 */
public class AsteriskExpander
{
    private final SchemaManager schemas;
    private final List<Exception> errors;

    public AsteriskExpander(SchemaManager schemas, List<Exception> errors)
    {
        this.schemas = schemas;
        this.errors = errors;
    }

    public void expand(Row row, ExpressionEvaluator evaluator, RowSink sink)
    {
        if (row instanceof UnionQuery)
        {
            expand(((UnionQuery) row).getLeft(), evaluator, sink);
            expand(((UnionQuery) row).getRight(), evaluator, sink);
            return;
        }
        SelectQuery select = row.getSubQuery();
        if (select.isNonRelational() || select.getFrom() == null)
        {
            return;
        }
        boolean qualify = select.getJoins().length > 0;
        ExpressionList<Expression> columns = new ExpressionList<Expression>();
        if (select.isAllColumns())
        {
            if (!add(columns, select.getFrom(), select.getAlias(), qualify, evaluator))
            {
                return;
            }
            for (JoinTerm j : select.getJoins())
            {
                if (!add(columns, j.getTable(), j.getAlias(), qualify, evaluator))
                {
                    return;
                }
            }
        }
        else
        {
            boolean changed = false;
            for (Expression e : select.getExpressions())
            {
                ColumnExpression c = e instanceof ColumnExpression ? (ColumnExpression) e : null;
                if (c == null || !"*".equals(c.getName()))
                {
                    columns.add(e);
                    continue;
                }
                TableName table = c.getTable() == null ? select.getFrom() : select.resolve(c.getTable().getName());
                if (table == null)
                {
                    errors.add(new IllegalArgumentException("Unknown table: " + c.getTable() + "."));
                    return;
                }
                if (!add(columns, table, c.getTable() == null ? select.getAlias() : c.getTable().getName(), qualify || c.getTable() != null, evaluator))
                {
                    return;
                }
                changed = true;
            }
            if (!changed)
            {
                return;
            }
        }
        select.setExpressions(columns);
    }

    private boolean add(ExpressionList<Expression> columns, TableName table, String alias, boolean qualify, ExpressionEvaluator evaluator)
    {
        ColumnField[] fields = schemas.getColumns(table, evaluator);
        if (fields == null)
        {
            return false;
        }
        TableName qualifier = !qualify ? null : alias != null ? TableName.ofSchema(alias) : table;
        for (ColumnField f : fields)
        {
            columns.add(new ColumnExpression(qualifier, f.getName(), (DataType) null));
        }
        return true;
    }
}
