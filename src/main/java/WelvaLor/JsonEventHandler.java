package WelvaLor;

/**
 * Receives the events of a JsonEventReader.
 */
public interface JsonEventHandler
{
    void startDocument();

    void endDocument();

    void startElement(String tag);

    void endElement(String tag);

    void characters(String value);

    void depthChanged(int depth, String tag);

    void comment(String text);

    void ignorableWhitespace(String text);
}
