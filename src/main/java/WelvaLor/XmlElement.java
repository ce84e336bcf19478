package WelvaLor;

/**
 * An XML element of a feed, such as an entry.
 */
class XmlElement {
    private DomNode node;

    XmlElement(DomNode node) {
        this.node = node;
    }

    DomNode getNode() {
        return node;
    }
}
