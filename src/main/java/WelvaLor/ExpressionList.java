package WelvaLor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of query nodes (select terms, parameters, ORDER BY items...).
 */
public class ExpressionList<T> extends ArrayList<T>
{
    public ExpressionList()
    {
    }

    public ExpressionList(int capacity)
    {
        super(capacity);
    }

    public ExpressionList(Collection<? extends T> items)
    {
        super(items);
    }
}
