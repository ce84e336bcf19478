package WelvaLor;

/**
 * How much of a query the data source can run.
 */
public enum PushdownLevel
{
    None, Partial, Complete
}
