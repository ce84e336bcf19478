/*
 * Query rewrite step that acts only on query contexts. It expands asterisks by passing the row,
 * evaluator and sink to an AsteriskExpander, whose new SchemaManager shares this step's error
 * list.
 */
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
    new AsteriskExpander( new SchemaManager( null, errors, true ), errors ).expand( (Row) data, evaluator, sink );
  }

  @Override
  protected boolean accepts( RowContext rc )
  {
    return isQuery( rc );
  }
}
