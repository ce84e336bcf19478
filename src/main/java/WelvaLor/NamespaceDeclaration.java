package WelvaLor;

/**
 * A namespace declaration as rsb:set takes it: xmlns:prefix=uri (or xmlns=uri).
 */
class NamespaceDeclaration {
    String prefix;
    String uri;

    NamespaceDeclaration(String text) throws ScriptException {
        int eq = text.indexOf('=');
        String p = eq == -1 ? "" : text.substring(0, eq).trim();
        if (!p.startsWith("xmlns") || (p.length() > 5 && p.charAt(5) != ':')) {
            throw new ScriptException("ns", "Invalid namespace declaration: " + text);
        }
        prefix = p.length() > 5 ? p.substring(6) : "";
        uri = text.substring(eq + 1).trim();
    }
}
