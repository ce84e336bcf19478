/*
 * Rewrite step for operation expressions. It accepts any Row or QueryExpression context directly
 * rather than through isQuery, runs OperationExpressionRewriter on a QueryContext wrapping it, and
 * collects any exception into the shared error list.
 */
package WelvaLor;

import java.util.List;

public final class OperationExpressionVisitor extends QueryRewriteStep
{
  public OperationExpressionVisitor( ExpressionEvaluator evaluator, List<Exception> exceptions )
  {
    super( FunctionType.OperationExpression, evaluator, exceptions );
  }

  @Override
  public void apply( RowContext data, RowSink sink )
  {
    try
    {
      new OperationExpressionRewriter().rewrite( new QueryContext( data ) );
    }
    catch ( Exception e )
    {
      errors.add( e );
    }
  }

  @Override
  protected boolean accepts( RowContext rc )
  {
    return rc instanceof Row || rc instanceof QueryExpression;
  }
}
