package WelvaLor;

import java.util.List;

/**
 * Rewrites SELECT COUNT(DISTINCT e) FROM ... WHERE ... as SELECT COUNT(e) FROM (SELECT DISTINCT e AS e FROM ... WHERE ...) AS d,
 * which like the original leaves out a NULL e.
 */
public class DistinctAggregator
{
    private final List<Exception> errors;

    public DistinctAggregator(Database database, List<Exception> errors)
    {
        this.errors = errors;
    }

    public void aggregate(Row row, ExpressionEvaluator evaluator, RowSink sink)
    {
        SelectQuery select = row.getSubQuery();
        if (select.isAllColumns() || !hasCountDistinct(select))
        {
            return;
        }
        FunctionCall count = select.getExpressions().size() == 1 && select.getExpressions().get(0) instanceof FunctionCall
            ? (FunctionCall) select.getExpressions().get(0) : null;
        if (row != select || select instanceof GroupedQuery || select.getGroupBy() != null || count == null
            || !isCountDistinct(count) || count.getChildren().size() != 1)
        {
            errors.add(new UnsupportedOperationException("COUNT(DISTINCT) is supported only as the single term of a query without GROUP BY: " + row + "."));
            return;
        }
        SelectQuery inner = new SelectQuery(new ExpressionList<Expression>(count.getChildren()), select.getFrom(), select.getAlias());
        if (select.getFrom() == null)
        {
            inner = new SelectQuery(inner.getExpressions(), select.getFromQuery(), select.getAlias());
        }
        inner.setDistinct(true);
        for (JoinTerm j : select.getJoins())
        {
            inner.addJoin(j);
        }
        inner.setWhere(select.getWhere());
        inner.getExpressions().get(0).setAlias("e");
        FunctionCall countAll = new FunctionCall(count.getName(), false, new ColumnExpression(null, "e", (DataType) null));
        countAll.setAlias(count.getAlias());
        ExpressionList<Expression> terms = new ExpressionList<Expression>();
        terms.add(countAll);
        SelectQuery outer = new SelectQuery(terms, inner, "d");
        outer.setLimit(select.getLimit());
        outer.setOffset(select.getOffset());
        sink.accept(outer);
    }

    private static boolean isCountDistinct(Expression e)
    {
        return e instanceof FunctionCall && ((FunctionCall) e).isDistinct() && "COUNT".equalsIgnoreCase(e.getName());
    }

    private static boolean hasCountDistinct(SelectQuery select)
    {
        for (Expression e : select.getExpressions())
        {
            if (isCountDistinct(e))
            {
                return true;
            }
        }
        return false;
    }
}
