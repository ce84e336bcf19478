package WelvaLor;

import java.util.HashMap;
import java.util.Map;

/**
 * A column reference, optionally qualified and with a value (INSERT/UPDATE); also serves as a metadata row
 * (column name to value).
 */
public class ColumnExpression extends Expression
{
    private final TableName table;
    private final String name;
    private final DataType type;
    private final TypedValue value;
    private Map<String, String> row;

    public ColumnExpression(TableName table, String name, DataType type)
    {
        this.table = table;
        this.name = name;
        this.type = type;
        this.value = null;
    }

    public ColumnExpression(TableName table, String name, TypedValue value)
    {
        this.table = table;
        this.name = name;
        this.value = value;
        this.type = value == null ? null : value.getData().getType();
    }

    public ColumnExpression(TableName table, String name, String alias, TypedValue value)
    {
        this(table, name, value);
        setAlias(alias);
    }

    @Override
    public String getName()
    {
        return name;
    }

    public TableName getTable()
    {
        return table;
    }

    public DataType getType()
    {
        return type;
    }

    public Session getValue()
    {
        return value;
    }

    public void setValue(String column, String val)
    {
        if (row == null)
        {
            row = new HashMap<String, String>();
        }
        row.put(column, val);
    }

    public String getValue(String column)
    {
        return row == null ? null : row.get(column);
    }

    @Override
    protected ExpressionValue evaluateValue(EvalContext context) throws Exception
    {
        if (value == null)
        {
            throw new IllegalStateException("The column " + name + " has no value.");
        }
        return new ExpressionValue(value.getData().getType(), value.getData().getValue());
    }

    @Override
    public String toString()
    {
        return table == null ? name : table + "." + name;
    }
}
