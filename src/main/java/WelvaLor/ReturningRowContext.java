package WelvaLor;

/**
 * A statement with a RETURNING list.
 */
public interface ReturningRowContext
{
    ExpressionList<Expression> getReturning();
}
