package WelvaLor;

import java.util.Vector;

/**
 * A list of items filled by package code.
 */
class ListHolder
{
    protected Vector<Object> items = new Vector<Object>();

    public int size()
    {
        return items.size();
    }
}
