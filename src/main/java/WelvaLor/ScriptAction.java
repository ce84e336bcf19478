package WelvaLor;

/**
 * One action of a script, built from its element.
 */
public interface ScriptAction {
    void execute(ScriptContext context) throws ScriptException;
}
