package WelvaLor;

/**
 * A statement parameter given by the caller: name (with or without '@'), value and type.
 */
public class Parameter {
    private final String name;
    private final Object value;
    private final DataType dataType;

    public Parameter(String name, Object value, DataType dataType) {
        this.name = name;
        this.value = value;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public DataType getDataType() {
        return dataType;
    }
}
