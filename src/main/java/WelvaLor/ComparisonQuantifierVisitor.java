/*
 * Query rewrite step for query contexts only. It runs ComparisonQuantifierRewriter on a
 * QueryContext wrapping the row, and any exception goes into the shared error list instead of
 * propagating.
 */
package WelvaLor;

import java.util.List;

final class ComparisonQuantifierVisitor extends QueryRewriteStep
{
  public ComparisonQuantifierVisitor( ExpressionEvaluator evaluator, List<Exception> exceptions )
  {
    super( FunctionType.ComparisonQuantifier, evaluator, exceptions );
  }

  @Override
  public void apply( RowContext data, RowSink sink )
  {
    try
    {
      new ComparisonQuantifierRewriter().rewrite( new QueryContext( data ) );
    }
    catch ( Exception e )
    {
      errors.add( e );
    }
  }

  @Override
  protected boolean accepts( RowContext rc )
  {
    return isQuery( rc );
  }
}
