package WelvaLor;

/**
 * Receives the statement that replaces the one rewritten.
 */
public interface RowSink
{
    void accept(RowContext rc);
}
