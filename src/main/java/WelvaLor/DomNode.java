package WelvaLor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XML element over org.w3c.dom. Child indices count element children only.
 */
class DomNode {
    private Element element;

    DomNode(Element element) {
        this.element = element;
    }

    String getName() {
        return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
    }

    int getChildCount() {
        int count = 0;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                count++;
            }
        }
        return count;
    }

    DomNode getChild(int index) {
        Element child = childAt(index);
        return child == null ? null : new DomNode(child);
    }

    DomNode findChild(String name) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && new DomNode((Element) n).getName().equals(name)) {
                return new DomNode((Element) n);
            }
        }
        return null;
    }

    void appendChild(DomNode child) {
        element.appendChild(adopt(child));
    }

    void insertChild(DomNode child, int index) {
        element.insertBefore(adopt(child), childAt(index));
    }

    void removeChild(DomNode child) {
        element.removeChild(child.element);
    }

    void removeChildAt(int index) {
        element.removeChild(childAt(index));
    }

    void removeFirst(String name) {
        removeChild(findChild(name));
    }

    /** A node from another document is imported; the copy then stands for it. */
    private Node adopt(DomNode child) {
        if (child.element.getOwnerDocument() != element.getOwnerDocument()) {
            child.element = (Element) element.getOwnerDocument().importNode(child.element, true);
        }
        return child.element;
    }

    private Element childAt(int index) {
        int i = 0;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && i++ == index) {
                return (Element) n;
            }
        }
        return null;
    }
}
