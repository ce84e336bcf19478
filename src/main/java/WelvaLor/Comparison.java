package WelvaLor;

/**
 * A comparison of two operands.
 */
public interface Comparison extends Predicate
{
    Session getLeft();

    ComparisonOp getOperator();

    Session getRight();
}
