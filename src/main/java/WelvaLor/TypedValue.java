package WelvaLor;

/**
 * A literal value with its type.
 */
public class TypedValue implements Session
{
    final DataType type;
    final String value;

    public TypedValue(DataType type, String value)
    {
        this.type = type;
        this.value = value;
    }

    private String name;
    private DataValue data;

    public TypedValue(DataValue data)
    {
        this(null, data);
    }

    /** A parameter named name (null for a literal), with its value if known. */
    public TypedValue(String name, DataValue data)
    {
        this(data == null ? DataType.NULL : data.getType(), data == null ? null : data.format(null));
        this.name = name;
        this.data = data;
    }

    public DataValue getData()
    {
        return data != null ? data : new DataValue(type, value, null);
    }

    public String getName()
    {
        return name;
    }

    public boolean isParameter()
    {
        return name != null;
    }

    public boolean isUnbound()
    {
        return isParameter() && data == null;
    }

    public void bindValue(BoundValue bound)
    {
        this.data = bound;
    }

    /** The value as SQL text. */
    @Override
    public String toString()
    {
        if (isUnbound())
        {
            return name;
        }
        DataValue d = getData();
        String text = d.format(null);
        if (text == null || d.getType() == DataType.NULL)
        {
            return "NULL";
        }
        return d.getType() == DataType.STRING || d.getType() == DataType.DATETIME ? "'" + text.replace("'", "''") + "'" : text;
    }
}
