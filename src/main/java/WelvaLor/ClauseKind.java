package WelvaLor;

/**
 * The kinds of clause that can keep a query from being pushed down.
 */
public enum ClauseKind
{
    Union, SubSelect, Join, Where, Grouping, Having, OrderBy, Limit, Offset
}
