package WelvaLor;

/**
 * Expands x op ANY|SOME|ALL (v1, v2, ...) into (x op v1 OR|AND x op v2 ...) and x = ANY (subquery) into
 * x IN (subquery); another quantified subquery is refused.
 */
public class ComparisonQuantifierRewriter extends ExpressionRewriter
{
    @Override
    protected Condition rewriteCondition(Condition term) throws Exception
    {
        Condition c = super.rewriteCondition(term);
        if (!(c instanceof ComparisonCondition) || ((ComparisonCondition) c).getQualifier() == null)
        {
            return c;
        }
        ComparisonCondition cc = (ComparisonCondition) c;
        String qualifier = cc.getQualifier().toUpperCase();
        boolean all = "ALL".equals(qualifier);
        if (!all && !"ANY".equals(qualifier) && !"SOME".equals(qualifier))
        {
            throw new UnsupportedOperationException("Unknown comparison quantifier: " + cc.getQualifier() + ".");
        }
        if (cc.getRight() instanceof ValueList && ((ValueList) cc.getRight()).getValues().length > 0)
        {
            Condition result = null;
            for (Session value : ((ValueList) cc.getRight()).getValues())
            {
                Condition one = new ComparisonCondition(cc.getLeft(), cc.getOperator(), null, value);
                result = result == null ? one : new LogicalCondition(result, all, one);
            }
            return result;
        }
        if (cc.getRight() instanceof Row && !all && cc.getOperator() == ComparisonOp.EQUAL)
        {
            return new ComparisonCondition(cc.getLeft(), ComparisonOp.IN, null, cc.getRight());
        }
        throw new UnsupportedOperationException("Unsupported quantified comparison: " + cc + ".");
    }
}
