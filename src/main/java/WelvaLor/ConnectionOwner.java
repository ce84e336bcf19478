package WelvaLor;

/**
 * The owner of a connection that statements run on.
 */
public interface ConnectionOwner {
}
