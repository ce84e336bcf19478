package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses an index definition: [column =] id {, id}.
 */
final class IndexParser
{
    private IndexParser()
    {
    }

    static IndexSpec parse(ExpressionTokenizer source) throws Exception
    {
        Token token = source.nextToken();
        Token next = source.peekToken();
        if (next.type == TokenType.Operator && next.text.equals("="))
        {
            // "column =" names the column the index is on
            source.skipToken();
            token = source.nextToken();
        }
        List<String> identifiers = new ArrayList<String>();
        while (true)
        {
            if (token.type != TokenType.Identifier)
            {
                throw new Exception("Invalid index definition: identifier expected at '" + token.text + "'.");
            }
            identifiers.add(token.text);
            if (!source.peekToken().equals(Token.COMMA))
            {
                break;
            }
            source.skipToken();
            token = source.nextToken();
        }
        if (!source.peekToken().isTerminator())
        {
            throw new Exception("Invalid index definition: unexpected '" + source.peekToken().text + "'.");
        }
        return new IndexSpec(identifiers);
    }
}
