package WelvaLor;

/**
 * The tag names one action answers to.
 */
class ActionInfo {
    private String[] names;

    ActionInfo(String... names) {
        this.names = names;
    }

    /** @return the element's tag if it is one of the names, else the first prefixed name. */
    String resolveName(ScriptElement element) {
        for (String n : names) {
            if (n.equalsIgnoreCase(element.tag)) {
                return n;
            }
        }
        return names[names.length > 1 ? 1 : 0];
    }
}
