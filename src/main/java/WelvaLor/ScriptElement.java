package WelvaLor;

import java.util.Vector;

/**
 * An element of a script: its tag, its attributes (ScriptAttribute) and where it stands in the script.
 */
public class ScriptElement {
    public String tag;
    public Vector attributes = new Vector();
    public String location;

    public ScriptElement(String tag, String location) {
        this.tag = tag;
        this.location = location;
    }
}
