package WelvaLor;

import java.util.List;

/**
 * One rewrite of a statement. A caller runs the steps in FunctionType order, calling apply(rc, sink) when
 * accepts(rc); a step rewrites in place or hands a new statement to the sink, and puts failures in errors.
 */
public abstract class QueryRewriteStep
{
    protected final FunctionType type;
    protected final ExpressionEvaluator evaluator;
    protected final List<Exception> errors;

    protected QueryRewriteStep(FunctionType type, ExpressionEvaluator evaluator, List<Exception> errors)
    {
        this.type = type;
        this.evaluator = evaluator;
        this.errors = errors;
    }

    public abstract void apply(RowContext rc, RowSink sink);

    protected abstract boolean accepts(RowContext rc);

    protected boolean isQuery(RowContext rc)
    {
        return rc instanceof Row;
    }
}
