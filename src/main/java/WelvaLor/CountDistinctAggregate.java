package WelvaLor;

import java.util.List;

final class CountDistinctAggregate extends AggregateFunction {

    public CountDistinctAggregate(
            final ExpressionEvaluator parameter,
            final List<Exception> exceptionList) {
        super(FunctionType.Count_Distinct, parameter, exceptionList);
    }

    @Override
    public void evaluateRow(final RowContext context, final RowSink sink) {
        new DistinctAggregator(null, exceptions).aggregate(
                (Row)context, parameter, sink);
    }

    @Override
    protected boolean acceptRow(final RowContext context) {
        return acceptDistinct(context);
    }
}
