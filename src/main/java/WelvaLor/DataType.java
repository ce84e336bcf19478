package WelvaLor;

/**
 * Type of a literal value in a query.
 */
public enum DataType
{
    NULL, STRING, NUMBER, BOOLEAN, DATETIME
}
