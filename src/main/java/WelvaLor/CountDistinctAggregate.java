/*
 * Rewrite step for the Count_Distinct function type: it accepts only query contexts, and apply
 * casts the context to a Row and aggregates it through a new DistinctAggregator into the sink.
 */
package WelvaLor;

import java.util.List;

final class CountDistinctAggregate extends QueryRewriteStep {

    public CountDistinctAggregate(
            final ExpressionEvaluator evaluator,
            final List<Exception> exceptions) {
        super(FunctionType.Count_Distinct, evaluator, exceptions);
    }

    @Override
    public void apply(final RowContext context, final RowSink sink) {
        new DistinctAggregator(null, errors).aggregate(
                (Row)context, evaluator, sink);
    }

    @Override
    protected boolean accepts(final RowContext context) {
        return isQuery(context);
    }
}
