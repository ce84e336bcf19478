package WelvaLor;

import java.util.List;

/**
 * A value expression of a query; toString() gives its SQL.
 */
public abstract class Expression implements Session
{
    private String alias;

    public abstract String getName();

    public boolean hasAlias()
    {
        return alias != null;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public boolean matchesColumn(String name)
    {
        return name != null && name.equalsIgnoreCase(getName());
    }

    public boolean isConstant()
    {
        return false;
    }

    /** The operands, or null when there are none. */
    public List<Expression> getChildren()
    {
        return null;
    }

    public void replaceChild(Expression old, Expression replacement)
    {
    }

    public void accept(ExpressionVisitor visitor) throws Exception
    {
        visitor.visit(this);
    }

    public ExpressionValue evaluate(EvalContext context) throws Exception
    {
        return evaluateValue(context);
    }

    public ExpressionValue evaluateResult(EvalContext context) throws Exception
    {
        return evaluate(context);
    }

    protected abstract ExpressionValue evaluateValue(EvalContext context) throws Exception;
}
