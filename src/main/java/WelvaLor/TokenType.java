package WelvaLor;

/**
 * Kinds of token of ExpressionTokenizer.
 */
public enum TokenType
{
    Identifier, String, Number, Operator, End
}
