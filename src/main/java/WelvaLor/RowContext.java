package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement of the query tree; toString() gives its SQL.
 */
public abstract class RowContext implements Session, Cloneable
{
    /** Adds the nodes of this statement's own clauses; nested statements are added but not entered. */
    abstract void addNodes(List<Session> out);

    /** The parameters of the statement and of its nested statements. */
    public ExpressionList<TypedValue> getParameters()
    {
        ExpressionList<TypedValue> params = new ExpressionList<TypedValue>();
        List<Session> nodes = new ArrayList<Session>();
        addNodes(nodes);
        for (Session n : nodes)
        {
            if (n instanceof TypedValue && ((TypedValue) n).isParameter())
            {
                params.add((TypedValue) n);
            }
            else if (n instanceof RowContext)
            {
                params.addAll(((RowContext) n).getParameters());
            }
        }
        return params;
    }

    static void addNode(Session n, List<Session> out)
    {
        if (n == null)
        {
            return;
        }
        out.add(n);
        if (n instanceof ComparisonCondition)
        {
            addNode(((ComparisonCondition) n).getLeft(), out);
            addNode(((ComparisonCondition) n).getRight(), out);
        }
        else if (n instanceof LogicalCondition)
        {
            addNode(((LogicalCondition) n).getLeft(), out);
            addNode(((LogicalCondition) n).getRight(), out);
        }
        else if (n instanceof ValueList)
        {
            for (Session v : ((ValueList) n).getValues())
            {
                addNode(v, out);
            }
        }
        else if (n instanceof LiteralExpression)
        {
            addNode(((LiteralExpression) n).getValue(), out);
        }
        else if (n instanceof ColumnExpression)
        {
            addNode(((ColumnExpression) n).getValue(), out);
        }
        else if (n instanceof HavingExpression)
        {
            addNode(((HavingExpression) n).getExpression(), out);
        }
        else if (n instanceof Expression && ((Expression) n).getChildren() != null)
        {
            for (Expression child : ((Expression) n).getChildren())
            {
                addNode(child, out);
            }
        }
    }

    static String join(Object[] items)
    {
        StringBuilder sb = new StringBuilder();
        for (Object item : items)
        {
            sb.append(sb.length() > 0 ? ", " : "").append(item);
        }
        return sb.toString();
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
