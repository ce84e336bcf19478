package WelvaLor;

/**
 * A comparison seen from its operator side.
 */
public interface ComparisonPredicate extends Predicate
{
    ComparisonOp getOperator();

    Session getRight();

    String getHint();
}
