package WelvaLor;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The state of a running script: its items, the actions being run, the errors reported and the response stream.
 */
public class ScriptContext {
    public OutputStream responseStream;
    String location;
    Stack<ScriptAction> actions = new Stack<ScriptAction>();
    List<Exception> errors = new ArrayList<Exception>();
    private Map<String, ScriptItem> items = new LinkedHashMap<String, ScriptItem>();
    private ScriptItem rootItem;
    ScriptItem currentItem;

    public ScriptContext(ScriptItem rootItem) {
        this.rootItem = rootItem;
        this.currentItem = rootItem;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void enterAction(ScriptAction action) {
        actions.push(action);
    }

    public void exitAction(ScriptAction action) {
        actions.remove(action);
    }

    public void reportError(ScriptAction action, Exception error) {
        errors.add(error);
    }

    /** @return the named item, created empty if there is none. */
    public ScriptItem getItem(String name) {
        ScriptItem item = items.get(name);
        if (item == null) {
            item = new ScriptItem(name);
            items.put(name, item);
        }
        return item;
    }

    public void removeItem(String name) {
        items.remove(name);
    }

    public ScriptItem getCurrentItem() {
        return currentItem;
    }

    public ScriptItem getRootItem() {
        return rootItem;
    }
}
