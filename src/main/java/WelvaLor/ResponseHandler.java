package WelvaLor;

/**
 * Receives the items a script writes and the end of its output.
 */
public interface ResponseHandler {
    void writeItem(ScriptContext context, ScriptItem item) throws ScriptException;

    void writeEnd(ScriptContext context) throws ScriptException;
}
