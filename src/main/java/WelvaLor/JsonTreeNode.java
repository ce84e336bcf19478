package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a JSON tree: a value, an object or an array.
 */
public class JsonTreeNode
{
    public static final int VALUE = 0;
    public static final int OBJECT = 1;
    public static final int ARRAY = 2;

    /** A value written as it is: number, true, false or null. */
    public static final int VALUE_RAW = 0;
    /** A string value. */
    public static final int VALUE_QUOTED = 1;

    private int type;
    private String name;
    private String value;
    private int valueType = VALUE_RAW;
    private JsonTreeNode parent;
    private final List<JsonTreeNode> children = new ArrayList<JsonTreeNode>();

    public JsonTreeNode(int type)
    {
        this(type, null);
    }

    public JsonTreeNode(int type, String name)
    {
        this(type, name, null);
    }

    public JsonTreeNode(int type, String name, String value)
    {
        this(type, name, value, VALUE_RAW);
    }

    public JsonTreeNode(int type, String name, String value, int valueType)
    {
        this.type = type;
        this.name = name;
        this.value = value;
        this.valueType = valueType;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    public JsonTreeNode getParent()
    {
        return parent;
    }

    public void setParent(JsonTreeNode parent)
    {
        this.parent = parent;
    }

    public JsonTreeNode getChild(int index)
    {
        return children.get(index);
    }

    public List<JsonTreeNode> getChildren()
    {
        return children;
    }

    /**
     * @throws ScriptException this node is a value, which has no children
     */
    public void addChild(JsonTreeNode child) throws ScriptException
    {
        if (type == VALUE)
        {
            throw new ScriptException("JSON", "A value cannot have children.");
        }
        children.add(child);
    }

    /**
     * Writes the node's value as JSON.
     *
     * @param indent indentation of this node when pretty
     * @param out    output
     * @param pretty true: one member per line, indented
     */
    public void write(String indent, StringBuilder out, boolean pretty)
    {
        if (type == VALUE)
        {
            if (valueType == VALUE_QUOTED)
            {
                quote(value, out);
            }
            else
            {
                out.append(value);
            }
            return;
        }
        out.append(type == OBJECT ? '{' : '[');
        String inner = indent + "  ";
        for (int i = 0; i < children.size(); i++)
        {
            JsonTreeNode child = children.get(i);
            out.append(i > 0 ? "," : "");
            if (pretty)
            {
                out.append('\n').append(inner);
            }
            if (type == OBJECT)
            {
                quote(child.name, out);
                out.append(pretty ? ": " : ":");
            }
            child.write(inner, out, pretty);
        }
        if (pretty && children.size() > 0)
        {
            out.append('\n').append(indent);
        }
        out.append(type == OBJECT ? '}' : ']');
    }

    private static void quote(String s, StringBuilder out)
    {
        out.append('"');
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20)
                    {
                        out.append(String.format("\\u%04x", (int)c));
                    }
                    else
                    {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
