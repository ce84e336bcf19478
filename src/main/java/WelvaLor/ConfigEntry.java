package WelvaLor;

/**
 * An entry of kind 4; name and value go unchanged to EntryBase.
 */
public class ConfigEntry extends EntryBase {
    public ConfigEntry(Object name, Object value) {
        super(name, value);
        this.setKind(4);
    }
}
