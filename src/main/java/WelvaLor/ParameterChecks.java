package WelvaLor;

/**
 * Tests on query nodes.
 */
final class ParameterChecks
{
    private ParameterChecks()
    {
    }

    static boolean isParameter(Session node)
    {
        return node instanceof TypedValue && ((TypedValue) node).isParameter();
    }
}
