/*
 * Query rewrite step for query contexts only. It has a RightJoinConverter, sharing this step's
 * error list, convert the row with the evaluator and sink.
 */
package WelvaLor;

import java.util.List;

final class RightJoinVisitor extends QueryRewriteStep
{
  public RightJoinVisitor( ExpressionEvaluator evaluator, List<Exception> exceptions )
  {
    super( FunctionType.RightJoin, evaluator, exceptions );
  }

  @Override
  public void apply( RowContext data, RowSink sink )
  {
    new RightJoinConverter( null, errors ).convert( (Row) data, evaluator, sink );
  }

  @Override
  protected boolean accepts( RowContext data )
  {
    return isQuery( data );
  }
}
