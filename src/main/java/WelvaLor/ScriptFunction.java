package WelvaLor;

/**
 * A script formatter: turns a value and parameters into text.
 */
public interface ScriptFunction
{
    String evaluate(String value, String[] params) throws ScriptException;
}
