package WelvaLor;

/**
 * Internal consistency checks.
 */
final class AssertUtil
{
    private AssertUtil()
    {
    }

    static void check(boolean condition)
    {
        if (!condition)
        {
            throw new IllegalStateException("Assertion failed.");
        }
    }
}
