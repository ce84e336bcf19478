package WelvaLor;

/**
 * A query as handed to the pushdown analysis.
 */
public class ParsedQuery
{
    private final QueryContext context;

    public ParsedQuery(QueryContext context)
    {
        this.context = context;
    }

    public QueryContext getContext()
    {
        return context;
    }
}
