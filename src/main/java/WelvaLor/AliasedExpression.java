package WelvaLor;

/**
 * A computed select term bound to a target column.
 */
public class AliasedExpression extends HavingExpression
{
    private final String target;

    public AliasedExpression(String name, Expression expression, String source, String target)
    {
        super(name, expression, source);
        this.target = target;
    }

    public String getTarget()
    {
        return target;
    }
}
