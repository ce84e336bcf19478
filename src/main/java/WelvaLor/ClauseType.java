package WelvaLor;

/**
 * The clause an ExpressionRewriter is walking.
 */
public enum ClauseType
{
    NONE, COLUMNS, JOIN, WHERE, GROUPBY, HAVING, ORDERBY
}
