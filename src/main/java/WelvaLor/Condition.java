package WelvaLor;

/**
 * Base of the condition tree.
 */
public abstract class Condition implements Predicate
{
}
