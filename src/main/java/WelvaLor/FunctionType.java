package WelvaLor;

/**
 * The rewrite steps, in the order they run.
 */
public enum FunctionType
{
    ExpandAsterisk, RightJoin, ComparisonQuantifier, OperationExpression, Count_Distinct
}
