package WelvaLor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Walks a statement clause by clause and rebuilds what its overrides change. A subquery is walked with a frame
 * of the clause it appears in (JOIN for a FROM subquery), so clauseStack.peek().type is NONE only at the top level.
 */
public abstract class ExpressionRewriter
{
    protected static class Frame
    {
        final ClauseType type;

        Frame(ClauseType type)
        {
            this.type = type;
        }
    }

    protected ClauseType clause = ClauseType.NONE;
    protected final Stack<Frame> clauseStack = new Stack<Frame>();
    protected QueryContext query;

    /** Rewrites the statement of q in place and returns it. */
    public RowContext rewrite(QueryContext q) throws Exception
    {
        query = q;
        RowContext rc = q.getRowContext();
        if (rc instanceof Row)
        {
            rewriteRow((Row) rc);
        }
        else if (rc instanceof QueryExpression)
        {
            QueryExpression dml = (QueryExpression) rc;
            clauseStack.push(new Frame(clause));
            try
            {
                if (dml.getRowValues() != null)
                {
                    clause = ClauseType.COLUMNS;
                    dml.setRowValues(rewriteList(dml.getRowValues()));
                }
                clause = ClauseType.WHERE;
                dml.setWhere(rewriteCondition(dml.getWhere()));
            }
            finally
            {
                clause = clauseStack.pop().type;
            }
        }
        return rc;
    }

    protected void rewriteRow(Row row) throws Exception
    {
        clauseStack.push(new Frame(clause));
        try
        {
            if (row instanceof UnionQuery)
            {
                rewriteRow(((UnionQuery) row).getLeft());
                rewriteRow(((UnionQuery) row).getRight());
            }
            if (row instanceof SelectQuery && ((SelectQuery) row).getExpressions() != null)
            {
                clause = ClauseType.COLUMNS;
                ((SelectQuery) row).setExpressions(rewriteList(((SelectQuery) row).getExpressions()));
            }
            clause = ClauseType.JOIN;
            if (row instanceof SelectQuery && ((SelectQuery) row).getFromQuery() != null)
            {
                rewriteRow(((SelectQuery) row).getFromQuery());
            }
            for (JoinTerm j : row.getJoins())
            {
                j.setCondition(rewriteCondition(j.getCondition()));
            }
            clause = ClauseType.WHERE;
            row.setWhere(rewriteCondition(row.getWhere()));
            if (row.getGroupBy() != null)
            {
                clause = ClauseType.GROUPBY;
                row.setGroupBy(rewriteList(new ExpressionList<Session>(Arrays.asList(row.getGroupBy()))).toArray(new Session[0]));
            }
            if (row instanceof GroupedQuery)
            {
                clause = ClauseType.HAVING;
                ((GroupedQuery) row).setHaving(rewriteCondition(((GroupedQuery) row).getHaving()));
            }
            if (row.getOrderBy() != null)
            {
                clause = ClauseType.ORDERBY;
                row.setOrderBy(rewriteList(new ExpressionList<OrderByItem>(Arrays.asList(row.getOrderBy()))).toArray(new OrderByItem[0]));
            }
        }
        finally
        {
            clause = clauseStack.pop().type;
        }
    }

    protected Condition rewriteCondition(Condition term) throws Exception
    {
        if (term instanceof LogicalCondition)
        {
            LogicalCondition lc = (LogicalCondition) term;
            Condition left = rewriteCondition(lc.getLeft());
            Condition right = rewriteCondition(lc.getRight());
            if (left != lc.getLeft() || right != lc.getRight())
            {
                return new LogicalCondition(left, lc.isAnd(), right);
            }
        }
        else if (term instanceof ComparisonCondition)
        {
            ComparisonCondition cc = (ComparisonCondition) term;
            Session left = rewriteOperand(cc.getLeft());
            Session right = rewriteOperand(cc.getRight());
            if (left != cc.getLeft() || right != cc.getRight())
            {
                ComparisonCondition copy = new ComparisonCondition(left, cc.getOperator(), cc.getQualifier(), right);
                copy.setHint(cc.getHint());
                return copy;
            }
        }
        return term;
    }

    protected Session rewriteOperand(Session operand) throws Exception
    {
        if (operand instanceof Expression)
        {
            return rewriteExpression((Expression) operand);
        }
        if (operand instanceof Row)
        {
            rewriteRow((Row) operand);
        }
        else if (operand instanceof ValueList)
        {
            Session[] values = ((ValueList) operand).getValues();
            Session[] rewritten = new Session[values.length];
            boolean changed = false;
            for (int i = 0; i < values.length; i++)
            {
                rewritten[i] = rewriteOperand(values[i]);
                changed |= rewritten[i] != values[i];
            }
            return changed ? new ValueList(rewritten) : operand;
        }
        return operand;
    }

    protected Expression rewriteExpression(Expression expression) throws Exception
    {
        List<Expression> children = expression.getChildren();
        if (children != null)
        {
            for (Expression child : new ArrayList<Expression>(children))
            {
                Expression rewritten = rewriteExpression(child);
                if (rewritten != child)
                {
                    expression.replaceChild(child, rewritten);
                }
            }
        }
        return expression;
    }

    protected OrderByItem rewriteOrderItem(OrderByItem item) throws Exception
    {
        if (item.getExpression() instanceof Expression)
        {
            Expression rewritten = rewriteExpression((Expression) item.getExpression());
            if (rewritten != item.getExpression())
            {
                return new OrderByItem(rewritten, item.getDirection(), item.getNullOrder(), item.getPosition());
            }
        }
        return item;
    }

    /** Returns a new list only when an element changed. */
    @SuppressWarnings("unchecked")
    protected <T> ExpressionList<T> rewriteList(ExpressionList<T> list) throws Exception
    {
        ExpressionList<T> rewritten = new ExpressionList<T>(list.size());
        boolean changed = false;
        for (T item : list)
        {
            Object result = item instanceof Expression ? rewriteExpression((Expression) item)
                : item instanceof OrderByItem ? rewriteOrderItem((OrderByItem) item) : item;
            changed |= result != item;
            if (result != null)
            {
                rewritten.add((T) result);
            }
        }
        return changed ? rewritten : list;
    }
}
