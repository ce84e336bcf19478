package WelvaLor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A function call such as COUNT(DISTINCT e); evaluating it is left to the data source.
 */
public class FunctionCall extends NamedExpression
{
    private final boolean distinct;
    private final List<Expression> args;

    public FunctionCall(String name, boolean distinct, Expression... args)
    {
        super(name, null);
        this.distinct = distinct;
        this.args = new ArrayList<Expression>(Arrays.asList(args));
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    @Override
    public List<Expression> getChildren()
    {
        return args.isEmpty() ? null : args;
    }

    @Override
    public void replaceChild(Expression old, Expression replacement)
    {
        args.replaceAll(a -> a == old ? replacement : a);
    }

    @Override
    protected ExpressionValue evaluateValue(EvalContext context) throws Exception
    {
        throw new UnsupportedOperationException("The function " + getName() + " is evaluated by the data source.");
    }

    @Override
    public String toString()
    {
        return getName() + "(" + (distinct ? "DISTINCT " : "") + RowContext.join(args.toArray()) + ")";
    }
}
