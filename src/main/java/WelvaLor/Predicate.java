package WelvaLor;

/**
 * A condition of a WHERE, HAVING or ON clause.
 */
public interface Predicate extends Session
{
}
