package WelvaLor;

/**
 * Splits SQL text into identifiers (plain, "x", [x] or `x`), 'strings', numbers and operators; at the end it
 * returns an End token, never null.
 */
public class ExpressionTokenizer
{
    private static final String[] PAIRS = { "<=", ">=", "<>", "!=", "||", "::" };

    private final String text;
    private int pos;
    private Token peeked;

    public ExpressionTokenizer(String text)
    {
        this.text = text == null ? "" : text;
    }

    public Token nextToken() throws Exception
    {
        Token t = peekToken();
        peeked = null;
        return t;
    }

    public Token peekToken() throws Exception
    {
        if (peeked == null)
        {
            peeked = read();
        }
        return peeked;
    }

    public void skipToken() throws Exception
    {
        nextToken();
    }

    private Token read() throws Exception
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
        if (pos >= text.length())
        {
            return new Token(TokenType.End, "");
        }
        char c = text.charAt(pos);
        int start = pos;
        if (c == '"' || c == '[' || c == '`' || c == '\'')
        {
            char close = c == '[' ? ']' : c;
            StringBuilder sb = new StringBuilder();
            pos++;
            while (true)
            {
                if (pos >= text.length())
                {
                    throw new Exception("Unterminated " + c + " at position " + start + ".");
                }
                char d = text.charAt(pos++);
                if (d == close)
                {
                    if (pos < text.length() && text.charAt(pos) == close)
                    {
                        pos++;
                    }
                    else
                    {
                        break;
                    }
                }
                sb.append(d);
            }
            return new Token(c == '\'' ? TokenType.String : TokenType.Identifier, sb.toString());
        }
        if (Character.isLetter(c) || c == '_' || c == '@' || c == '#')
        {
            pos++;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '$'))
            {
                pos++;
            }
            return new Token(TokenType.Identifier, text.substring(start, pos));
        }
        if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
        {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
            {
                pos++;
            }
            if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
            {
                pos++;
                if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
                {
                    pos++;
                }
                while (pos < text.length() && Character.isDigit(text.charAt(pos)))
                {
                    pos++;
                }
            }
            return new Token(TokenType.Number, text.substring(start, pos));
        }
        for (String pair : PAIRS)
        {
            if (text.startsWith(pair, pos))
            {
                pos += 2;
                return new Token(TokenType.Operator, pair);
            }
        }
        pos++;
        return new Token(TokenType.Operator, String.valueOf(c));
    }
}
