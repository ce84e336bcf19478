package WelvaLor;

import java.util.List;

/**
 * A statement passed through to the source as written.
 */
public class DirectRowContext extends RowContext
{
    private final String sql;

    public DirectRowContext(String sql)
    {
        this.sql = sql;
    }

    @Override
    void addNodes(List<Session> out)
    {
    }

    @Override
    public String toString()
    {
        return sql;
    }
}
