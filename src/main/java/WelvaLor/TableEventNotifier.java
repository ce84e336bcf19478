package WelvaLor;

/**
 * Receives the events of a result table.
 */
public interface TableEventNotifier
{
}
