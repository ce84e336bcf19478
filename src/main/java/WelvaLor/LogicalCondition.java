package WelvaLor;

/**
 * left AND right, or left OR right.
 */
public class LogicalCondition extends Condition implements LogicalPredicate
{
    private final Condition left;
    private final boolean and;
    private final Condition right;

    public LogicalCondition(Condition left, boolean and, Condition right)
    {
        this.left = left;
        this.and = and;
        this.right = right;
    }

    @Override
    public Condition getLeft()
    {
        return left;
    }

    @Override
    public Condition getRight()
    {
        return right;
    }

    public boolean isAnd()
    {
        return and;
    }

    private String operand(Condition c)
    {
        return c instanceof LogicalCondition && ((LogicalCondition) c).and != and ? "(" + c + ")" : String.valueOf(c);
    }

    @Override
    public String toString()
    {
        return operand(left) + (and ? " AND " : " OR ") + operand(right);
    }
}
