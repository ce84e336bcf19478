package WelvaLor;

/**
 * A script element that cannot be run as written.
 */
public class ScriptSyntaxException extends ScriptException {
    private String location;

    public ScriptSyntaxException(String action, String message, ScriptElement owner) {
        super(action, message);
        this.location = owner == null ? null : owner.location;
    }

    public String getLocation() {
        return location;
    }
}
