package WelvaLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named item of a script: an ordered set of attributes and the namespaces declared on it.
 */
public class ScriptItem {
    private String name;
    private Map<String, String> attributes = new LinkedHashMap<String, String>();
    private Map<String, String> namespaces = new LinkedHashMap<String, String>();

    public ScriptItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void declareNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    public Map<String, String> getNamespaces() {
        return namespaces;
    }
}
