package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement that returns rows (SELECT, UNION): joins, WHERE, GROUP BY, ORDER BY, LIMIT and OFFSET.
 */
public abstract class Row extends RowContext
{
    private ArrayList<JoinTerm> joins = new ArrayList<JoinTerm>();
    private Condition where;
    private Session[] groupBy;
    private OrderByItem[] orderBy;
    private Session limit;
    private Session offset;

    /** The SELECT block of this statement (the first one of a UNION). */
    public abstract SelectQuery getSubQuery();

    public JoinTerm[] getJoins()
    {
        return joins.toArray(new JoinTerm[joins.size()]);
    }

    public void addJoin(JoinTerm join)
    {
        joins.add(join);
    }

    public Condition getWhere()
    {
        return where;
    }

    public void setWhere(Condition where)
    {
        this.where = where;
    }

    public Session[] getGroupBy()
    {
        return groupBy;
    }

    public void setGroupBy(Session... groupBy)
    {
        this.groupBy = groupBy;
    }

    public OrderByItem[] getOrderBy()
    {
        return orderBy;
    }

    public void setOrderBy(OrderByItem... orderBy)
    {
        this.orderBy = orderBy;
    }

    public Session getLimit()
    {
        return limit;
    }

    public void setLimit(Session limit)
    {
        this.limit = limit;
    }

    public Session getOffset()
    {
        return offset;
    }

    public void setOffset(Session offset)
    {
        this.offset = offset;
    }

    @Override
    void addNodes(List<Session> out)
    {
        for (JoinTerm j : joins)
        {
            addNode(j.getCondition(), out);
        }
        addNode(where, out);
        for (Session g : groupBy == null ? new Session[0] : groupBy)
        {
            addNode(g, out);
        }
        for (OrderByItem o : orderBy == null ? new OrderByItem[0] : orderBy)
        {
            addNode(o.getExpression(), out);
        }
        addNode(limit, out);
        addNode(offset, out);
    }

    /** The ORDER BY, LIMIT and OFFSET clauses as SQL. */
    String renderTail()
    {
        return (orderBy == null || orderBy.length == 0 ? "" : " ORDER BY " + join(orderBy))
            + (limit == null ? "" : " LIMIT " + limit) + (offset == null ? "" : " OFFSET " + offset);
    }

    @Override
    public Object clone()
    {
        Row copy = (Row) super.clone();
        copy.joins = new ArrayList<JoinTerm>(joins);
        return copy;
    }
}
