package WelvaLor;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * An arithmetic operation on numbers: left + - * / right.
 */
public class OperationExpression extends BinaryExpression
{
    public OperationExpression(String operator, Expression left, Expression right)
    {
        super(operator, new ExpressionInfo(DataType.NUMBER));
        setLeft(left);
        setRight(right);
    }

    @Override
    protected ExpressionValue combineValues(ExpressionValue left, ExpressionValue right)
    {
        if (left.getValue() == null || right.getValue() == null)
        {
            return new ExpressionValue(DataType.NULL, null);
        }
        BigDecimal x = new BigDecimal(left.format(null));
        BigDecimal y = new BigDecimal(right.format(null));
        switch (getName())
        {
            case "+": return new ExpressionValue(DataType.NUMBER, x.add(y));
            case "-": return new ExpressionValue(DataType.NUMBER, x.subtract(y));
            case "*": return new ExpressionValue(DataType.NUMBER, x.multiply(y));
            case "/": return new ExpressionValue(DataType.NUMBER, x.divide(y, MathContext.DECIMAL64));
            default: throw new UnsupportedOperationException("Unknown operator: " + getName() + ".");
        }
    }

    @Override
    protected ExpressionValue combineResults(ExpressionValue left, ExpressionValue right)
    {
        return combineValues(left, right);
    }
}
