package WelvaLor;

/**
 * A node of a connection's provider chain.
 */
public interface ContextNode {
    ContextNode getNext();
}
