package WelvaLor;

/**
 * The metadata a rewrite needs from its host.
 */
public interface ExpressionEvaluator
{
    ColumnField[] getColumns(TableName table) throws Exception;
}
