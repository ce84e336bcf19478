package WelvaLor;

/**
 * The value an expression evaluates to.
 */
public class ExpressionValue extends DataValue
{
    public ExpressionValue(DataType type, Object value)
    {
        super(type, value, null);
    }
}
