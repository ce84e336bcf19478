package WelvaLor;

/**
 * One ORDER BY term: an expression, or the 1-based select position when the expression is null.
 */
public class OrderByItem
{
    private final Session expression;
    private final String direction;
    private final String nullOrder;
    private final int position;

    public OrderByItem(Expression expression, String direction, String nullOrder, int position)
    {
        this.expression = expression;
        this.direction = direction;
        this.nullOrder = nullOrder;
        this.position = position;
    }

    public Session getExpression()
    {
        return expression;
    }

    public String getDirection()
    {
        return direction;
    }

    public String getNullOrder()
    {
        return nullOrder;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public String toString()
    {
        return (expression == null ? String.valueOf(position) : expression.toString())
            + (direction == null ? "" : " " + direction) + (nullOrder == null ? "" : " NULLS " + nullOrder);
    }
}
