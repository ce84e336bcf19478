package WelvaLor;

/**
 * Streaming JSON reader. It fires startElement("json") before the document and endElement("json") after it;
 * an object member fires startElement(name), its value's events and endElement(name); a scalar fires
 * characters(token) with the token as written (strings keep their quotes and escapes); a scalar array element
 * is followed by endElement(""). With FireEventsOnBrackets the braces and brackets fire
 * startElement("{") / endElement("}") and startElement("[") / endElement("]").
 */
public class JsonEventReader
{
    private final JsonEventHandler handler;
    private boolean validate = true;
    private boolean fireEventsOnBrackets = false;
    private boolean cacheContent = true;
    private String content;
    private String text;
    private int pos;

    public JsonEventReader(JsonEventHandler handler)
    {
        this.handler = handler;
    }

    /**
     * @param validate true: malformed input raises an error; false: reading stops quietly at the error
     */
    public void setValidate(boolean validate)
    {
        this.validate = validate;
    }

    /**
     * Sets an option given as "Name=Value": FireEventsOnBrackets or CacheContent.
     */
    public void setOption(String option) throws ScriptException
    {
        int eq = option.indexOf('=');
        String name = eq < 0 ? option.trim() : option.substring(0, eq).trim();
        boolean value = eq < 0 || Conversions.toBoolean(option.substring(eq + 1).trim(), false);
        if (name.equalsIgnoreCase("FireEventsOnBrackets"))
        {
            fireEventsOnBrackets = value;
        }
        else if (name.equalsIgnoreCase("CacheContent"))
        {
            cacheContent = value;
        }
        else
        {
            throw new ScriptException("JSON", "Unknown option: " + name);
        }
    }

    /**
     * Reads a JSON document and fires its events.
     */
    public void parse(String json) throws ScriptException
    {
        content = cacheContent ? json : null;
        text = json;
        pos = 0;
        handler.startDocument();
        handler.startElement("json");
        try
        {
            value();
            skipSpace();
            if (pos < text.length())
            {
                throw error();
            }
        }
        catch (ScriptException e)
        {
            if (validate)
            {
                throw e;
            }
            return;
        }
        handler.endElement("json");
        handler.endDocument();
    }

    private void value() throws ScriptException
    {
        skipSpace();
        if (pos >= text.length())
        {
            throw error();
        }
        char c = text.charAt(pos);
        if (c == '{')
        {
            pos++;
            bracket("{", true);
            skipSpace();
            if (!take('}'))
            {
                do
                {
                    skipSpace();
                    if (pos >= text.length() || text.charAt(pos) != '"')
                    {
                        throw error();
                    }
                    String name = string();
                    name = Base64Codec.unescape(name.substring(1, name.length() - 1));
                    skipSpace();
                    if (!take(':'))
                    {
                        throw error();
                    }
                    handler.startElement(name);
                    value();
                    handler.endElement(name);
                    skipSpace();
                }
                while (take(','));
                if (!take('}'))
                {
                    throw error();
                }
            }
            bracket("}", false);
        }
        else if (c == '[')
        {
            pos++;
            bracket("[", true);
            skipSpace();
            if (!take(']'))
            {
                do
                {
                    skipSpace();
                    boolean scalar = pos < text.length() && text.charAt(pos) != '{' && text.charAt(pos) != '[';
                    value();
                    if (scalar)
                    {
                        handler.endElement("");
                    }
                    skipSpace();
                }
                while (take(','));
                if (!take(']'))
                {
                    throw error();
                }
            }
            bracket("]", false);
        }
        else if (c == '"')
        {
            handler.characters(string());
        }
        else
        {
            int start = pos;
            while (pos < text.length() && ",:]} \t\r\n".indexOf(text.charAt(pos)) < 0)
            {
                pos++;
            }
            String token = text.substring(start, pos);
            if (!token.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?"))
            {
                throw error();
            }
            handler.characters(token);
        }
    }

    /**
     * @return the string token at pos, with its quotes, as written
     */
    private String string() throws ScriptException
    {
        int start = pos++;
        while (pos < text.length() && text.charAt(pos) != '"')
        {
            pos += text.charAt(pos) == '\\' ? 2 : 1;
        }
        if (pos >= text.length())
        {
            throw error();
        }
        pos++;
        return text.substring(start, pos);
    }

    private void bracket(String tag, boolean start)
    {
        if (fireEventsOnBrackets)
        {
            if (start)
            {
                handler.startElement(tag);
            }
            else
            {
                handler.endElement(tag);
            }
        }
    }

    private boolean take(char c)
    {
        if (pos < text.length() && text.charAt(pos) == c)
        {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpace()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
    }

    private ScriptException error()
    {
        return new ScriptException("JSON", "Invalid JSON at position " + pos + ".");
    }
}
