package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT with GROUP BY and HAVING.
 */
public class GroupedQuery extends SelectQuery
{
    private Condition having;

    public GroupedQuery(ExpressionList<Expression> expressions, TableName from, String alias)
    {
        super(expressions, from, alias);
    }

    public Condition getHaving()
    {
        return having;
    }

    public void setHaving(Condition having)
    {
        this.having = having;
    }

    /** This block and the SELECT blocks nested in its clauses. */
    public SelectQuery[] getSelects()
    {
        List<SelectQuery> selects = new ArrayList<SelectQuery>();
        selects.add(this);
        List<Session> nodes = new ArrayList<Session>();
        addNodes(nodes);
        for (Session n : nodes)
        {
            if (n instanceof Row)
            {
                selects.add(((Row) n).getSubQuery());
            }
        }
        return selects.toArray(new SelectQuery[selects.size()]);
    }

    @Override
    void addNodes(List<Session> out)
    {
        super.addNodes(out);
        addNode(having, out);
    }

    @Override
    public String toString()
    {
        return renderBody() + (having == null ? "" : " HAVING " + having) + renderTail();
    }
}
