package WelvaLor;

/**
 * An item handed to an OutputFormatter, and whether its wrapper element is to be written too.
 */
public class ItemOutput {
    private ScriptItem item;
    private boolean includeWrapper = true;

    public ItemOutput(ScriptItem item) {
        this.item = item;
    }

    public ScriptItem getItem() {
        return item;
    }

    public boolean isIncludeWrapper() {
        return includeWrapper;
    }

    public void setIncludeWrapper(boolean includeWrapper) {
        this.includeWrapper = includeWrapper;
    }
}
