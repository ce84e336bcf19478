package WelvaLor;

/**
 * A token of ExpressionTokenizer: identifiers and strings carry their text unquoted.
 */
public class Token
{
    public static final Token COMMA = new Token(TokenType.Operator, ",");

    public final TokenType type;
    public final String text;

    public Token(TokenType type, String text)
    {
        this.type = type;
        this.text = text;
    }

    /** True at the end of the text or at a ';'. */
    public boolean isTerminator()
    {
        return type == TokenType.End || (type == TokenType.Operator && ";".equals(text));
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Token && ((Token) o).type == type && ((Token) o).text.equals(text);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode() * 31 + text.hashCode();
    }
}
