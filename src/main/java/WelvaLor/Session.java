package WelvaLor;

/**
 * Marker for the nodes of a query: expressions and values.
 */
public interface Session
{
}
