package WelvaLor;

/**
 * An AND/OR of two conditions.
 */
public interface LogicalPredicate extends Predicate
{
    Session getLeft();

    Session getRight();
}
