package WelvaLor;

import java.util.List;

/**
 * Constant folding: an operation whose operands are all constant becomes the literal of its value.
 */
public class OperationExpressionRewriter extends ExpressionRewriter
{
    @Override
    protected Expression rewriteExpression(Expression expression) throws Exception
    {
        List<Expression> children = expression.getChildren();
        if (children != null && !children.isEmpty() && expression.isConstant())
        {
            ExpressionValue value = expression.evaluate(new EvalContext());
            LiteralExpression literal = new LiteralExpression(value.getValue() == null ? new TypedValue(DataValue.nullValue())
                : new TypedValue(value.getType(), value.format(null)));
            literal.setAlias(expression.getAlias());
            return literal;
        }
        return super.rewriteExpression(expression);
    }
}
