package WelvaLor;

/**
 * Turns script items into response text (the caller's format).
 */
public interface OutputFormatter {
    String formatItem(ItemOutput output) throws ScriptException;

    /** @param error the error that ended the script, or null. */
    String formatEnd(ItemOutput output, Exception error) throws ScriptException;
}
