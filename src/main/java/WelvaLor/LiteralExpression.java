package WelvaLor;

import java.math.BigDecimal;

/**
 * A literal value or parameter used as an expression.
 */
public class LiteralExpression extends Expression
{
    private final TypedValue value;

    public LiteralExpression(TypedValue value)
    {
        this.value = value;
    }

    @Override
    public String getName()
    {
        return value.toString();
    }

    public Session getValue()
    {
        return value;
    }

    @Override
    public boolean isConstant()
    {
        return !value.isParameter();
    }

    @Override
    protected ExpressionValue evaluateValue(EvalContext context) throws Exception
    {
        DataValue data = value.getData();
        Object v = data.getValue();
        if (data.getType() == DataType.NUMBER && v instanceof String)
        {
            v = new BigDecimal((String) v);
        }
        return new ExpressionValue(data.getType(), v);
    }

    @Override
    public String toString()
    {
        return value.toString();
    }
}
