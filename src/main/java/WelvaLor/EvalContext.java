package WelvaLor;

/**
 * Services for the evaluation of expressions and functions.
 */
public class EvalContext
{
    private final Comparator comparator = new Comparator();

    public EvalContext()
    {
    }

    public Comparator getComparator()
    {
        return comparator;
    }
}
