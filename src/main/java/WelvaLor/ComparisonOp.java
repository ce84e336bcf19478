package WelvaLor;

/**
 * Comparison operators.
 */
public enum ComparisonOp
{
    IN, EQUAL, LIKE, BIGGER, NOT_EQUAL, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL
}
