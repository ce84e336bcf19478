package WelvaLor;

/**
 * Helpers on select terms.
 */
final class ExpressionUtils
{
    private ExpressionUtils()
    {
    }

    /** The select term whose alias is the name of the unqualified column e, else e. */
    static Expression resolve(Expression e, ExpressionList<Expression> terms)
    {
        if (e instanceof ColumnExpression && ((ColumnExpression) e).getTable() == null)
        {
            for (Expression term : terms)
            {
                if (term.hasAlias() && term.getAlias().equalsIgnoreCase(e.getName()))
                {
                    return term;
                }
            }
        }
        return e;
    }
}
