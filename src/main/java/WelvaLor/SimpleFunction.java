package WelvaLor;

/**
 * Base of the script functions.
 */
public abstract class SimpleFunction implements ScriptFunction
{
}
