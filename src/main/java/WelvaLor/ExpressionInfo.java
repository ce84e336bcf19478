package WelvaLor;

/**
 * Describes an operator or function: the type of its result.
 */
public class ExpressionInfo
{
    private final DataType resultType;

    public ExpressionInfo(DataType resultType)
    {
        this.resultType = resultType;
    }
}
