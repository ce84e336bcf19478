package WelvaLor;

/**
 * left op [ANY|SOME|ALL] right; the right side may be a value, an expression, a ValueList or a subquery (Row).
 */
public class ComparisonCondition extends Condition implements ComparisonPredicate, Comparison
{
    private final Session left;
    private final ComparisonOp operator;
    private final String qualifier;
    private final Session right;
    private String hint;

    public ComparisonCondition(Session left, ComparisonOp operator, String qualifier, Session right)
    {
        this.left = left;
        this.operator = operator;
        this.qualifier = qualifier;
        this.right = right;
    }

    @Override
    public Session getLeft()
    {
        return left;
    }

    @Override
    public ComparisonOp getOperator()
    {
        return operator;
    }

    /** ANY, SOME, ALL or null. */
    public String getQualifier()
    {
        return qualifier;
    }

    @Override
    public Session getRight()
    {
        return right;
    }

    @Override
    public String getHint()
    {
        return hint;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    static String symbol(ComparisonOp op)
    {
        switch (op)
        {
            case IN: return "IN";
            case EQUAL: return "=";
            case LIKE: return "LIKE";
            case BIGGER: return ">";
            case NOT_EQUAL: return "<>";
            case BIGGER_EQUAL: return ">=";
            case SMALLER: return "<";
            default: return "<=";
        }
    }

    @Override
    public String toString()
    {
        return left + " " + symbol(operator) + (qualifier == null ? "" : " " + qualifier)
            + " " + (right instanceof RowContext ? "(" + right + ")" : String.valueOf(right));
    }
}
