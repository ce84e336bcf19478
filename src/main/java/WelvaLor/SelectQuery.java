package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT [DISTINCT] columns FROM table|(subquery) [AS alias] joins WHERE ... GROUP BY ... ORDER BY ...;
 * null columns mean SELECT *.
 */
public class SelectQuery extends Row
{
    private ExpressionList<Expression> expressions;
    private TableName from;
    private Row fromQuery;
    private String alias;
    private boolean distinct;

    public SelectQuery(ExpressionList<Expression> expressions, TableName from, String alias)
    {
        this.expressions = expressions;
        this.from = from;
        this.alias = alias;
    }

    public SelectQuery(ExpressionList<Expression> expressions, Row fromQuery, String alias)
    {
        this.expressions = expressions;
        this.fromQuery = fromQuery;
        this.alias = alias;
    }

    @Override
    public SelectQuery getSubQuery()
    {
        return this;
    }

    public boolean isAllColumns()
    {
        return expressions == null;
    }

    public ExpressionList<Expression> getExpressions()
    {
        return expressions;
    }

    public void setExpressions(ExpressionList<Expression> expressions)
    {
        this.expressions = expressions;
    }

    public TableName getFrom()
    {
        return from;
    }

    public Row getFromQuery()
    {
        return fromQuery;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setFrom(TableName from, String alias)
    {
        this.from = from;
        this.alias = alias;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct(boolean distinct)
    {
        this.distinct = distinct;
    }

    /** The table of the FROM or JOIN named by alias (or by table name); the FROM table when alias is null. */
    public TableName resolve(String alias)
    {
        if (alias == null || matches(alias, from, this.alias))
        {
            return from;
        }
        for (JoinTerm j : getJoins())
        {
            if (matches(alias, j.getTable(), j.getAlias()))
            {
                return j.getTable();
            }
        }
        return null;
    }

    private static boolean matches(String name, TableName table, String alias)
    {
        return alias != null ? name.equalsIgnoreCase(alias) : table != null && name.equalsIgnoreCase(table.getName());
    }

    /** True when a column is qualified by a table that is not in this block's FROM or JOINs. */
    public boolean isCorrelated()
    {
        List<Session> nodes = new ArrayList<Session>();
        addNodes(nodes);
        for (Session n : nodes)
        {
            if (n instanceof ColumnExpression && ((ColumnExpression) n).getTable() != null
                && (resolve(((ColumnExpression) n).getTable().getName()) == null))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isNonRelational()
    {
        return from == null && fromQuery == null;
    }

    @Override
    void addNodes(List<Session> out)
    {
        if (expressions != null)
        {
            for (Expression e : expressions)
            {
                addNode(e, out);
            }
        }
        addNode(fromQuery, out);
        super.addNodes(out);
    }

    String renderColumns()
    {
        if (isAllColumns())
        {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (Expression e : expressions)
        {
            sb.append(sb.length() > 0 ? ", " : "").append(e).append(e.hasAlias() ? " AS " + e.getAlias() : "");
        }
        return sb.toString();
    }

    /** The clauses up to GROUP BY as SQL. */
    String renderBody()
    {
        StringBuilder sb = new StringBuilder("SELECT ").append(distinct ? "DISTINCT " : "").append(renderColumns());
        if (!isNonRelational())
        {
            sb.append(" FROM ").append(from != null ? from.toString() : "(" + fromQuery + ")").append(alias == null ? "" : " AS " + alias);
        }
        for (JoinTerm j : getJoins())
        {
            sb.append(' ').append(j);
        }
        if (getWhere() != null)
        {
            sb.append(" WHERE ").append(getWhere());
        }
        if (getGroupBy() != null && getGroupBy().length > 0)
        {
            sb.append(" GROUP BY ").append(join(getGroupBy()));
        }
        return sb.toString();
    }

    @Override
    public String toString()
    {
        return renderBody() + renderTail();
    }

    @Override
    public Object clone()
    {
        SelectQuery copy = (SelectQuery) super.clone();
        copy.expressions = expressions == null ? null : new ExpressionList<Expression>(expressions);
        return copy;
    }
}
