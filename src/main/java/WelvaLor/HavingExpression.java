package WelvaLor;

/**
 * A computed select term (e.g. SUM(qty)) that HAVING may name by its alias; source is its SQL text.
 */
public class HavingExpression extends Expression
{
    private final String name;
    private final Expression expression;
    private final String source;

    public HavingExpression(String name, Expression expression, String source)
    {
        this.name = name;
        this.expression = expression;
        this.source = source;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public Expression getExpression()
    {
        return expression;
    }

    public String getSource()
    {
        return source;
    }

    @Override
    public boolean isConstant()
    {
        return expression != null && expression.isConstant();
    }

    @Override
    protected ExpressionValue evaluateValue(EvalContext context) throws Exception
    {
        AssertUtil.check(expression != null);
        return expression.evaluate(context);
    }

    @Override
    public String toString()
    {
        return source != null ? source : String.valueOf(expression);
    }
}
