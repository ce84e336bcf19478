package WelvaLor;

/**
 * Area an error belongs to.
 */
public enum ErrorCategory
{
    CORE, STMT, HTTP
}
