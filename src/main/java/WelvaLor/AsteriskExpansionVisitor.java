package WelvaLor;

import java.util.List;

final class AsteriskExpansionVisitor extends QueryRewriteStep
{
  public AsteriskExpansionVisitor( ExpressionEvaluator evaluator, List<Exception> exceptions )
  {
    super( FunctionType.ExpandAsterisk, evaluator, exceptions );
  }

  @Override
  public void apply( RowContext data, RowSink sink )
  {
    SchemaManager manager = new SchemaManager( null, errors, true );
    AsteriskExpander expander = new AsteriskExpander( manager, errors );
    expander.expand( (Row) data, evaluator, sink );
  }

  @Override
  protected boolean accepts( RowContext rc )
  {
    return isQuery( rc );
  }
}
