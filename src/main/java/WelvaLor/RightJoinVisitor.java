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
    RightJoinConverter joinHandler;

    joinHandler = new RightJoinConverter( null, errors );

    joinHandler.convert( (Row) data, evaluator, sink );
  }

  @Override
  protected boolean accepts( RowContext data )
  {
    return isQuery( data );
  }
}
