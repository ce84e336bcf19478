package WelvaLor;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * A parenthesised list of values, as in IN (1, 2) or ANY (1, 2).
 */
public class ValueList implements Session
{
    private final Session[] values;

    public ValueList(Session... values)
    {
        this.values = values;
    }

    public Session[] getValues()
    {
        return values;
    }

    @Override
    public String toString()
    {
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
    }
}
