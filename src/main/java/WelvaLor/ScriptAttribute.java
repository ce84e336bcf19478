package WelvaLor;

public class ScriptAttribute {
    private String name;
    private String value;

    public ScriptAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
