package WelvaLor;

import java.util.List;

/**
 * left UNION [ALL] right.
 */
public class UnionQuery extends Row
{
    private Row left;
    private Row right;
    private final boolean all;

    public UnionQuery(Row left, Row right, boolean all)
    {
        this.left = left;
        this.right = right;
        this.all = all;
    }

    public Row getLeft()
    {
        return left;
    }

    public Row getRight()
    {
        return right;
    }

    @Override
    public SelectQuery getSubQuery()
    {
        return left.getSubQuery();
    }

    @Override
    void addNodes(List<Session> out)
    {
        addNode(left, out);
        addNode(right, out);
        super.addNodes(out);
    }

    @Override
    public String toString()
    {
        return left + (all ? " UNION ALL " : " UNION ") + right + renderTail();
    }

    @Override
    public Object clone()
    {
        UnionQuery copy = (UnionQuery) super.clone();
        copy.left = (Row) left.clone();
        copy.right = (Row) right.clone();
        return copy;
    }
}
