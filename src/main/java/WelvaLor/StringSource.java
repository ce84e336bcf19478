package WelvaLor;

/**
 * Text handed to a parser.
 */
class StringSource extends ExpressionTokenizer
{
    StringSource(String text)
    {
        super(text);
    }
}
