package WelvaLor;

/**
 * A statement with what a query runs against: its SQL text, the connection and the schemas.
 */
public class QueryContext implements Cloneable, ParsedStatement
{
    private RowContext rowContext;
    private String text;
    private ConnectionContext connection;
    private SchemaSet schemaSet;
    private boolean refreshRequired;
    private java.util.Hashtable<String, String> timeCheckColumns = new java.util.Hashtable<String, String>();

    public QueryContext(RowContext rowContext)
    {
        this.rowContext = rowContext;
    }

    public RowContext getRowContext()
    {
        return rowContext;
    }

    /** The statement when it returns rows, else null. */
    public Row getStatement()
    {
        return rowContext instanceof Row ? (Row) rowContext : null;
    }

    public SelectQuery getSelectClause()
    {
        return rowContext instanceof Row ? ((Row) rowContext).getSubQuery() : null;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public ConnectionContext getConnection()
    {
        return connection;
    }

    public void setConnection(ConnectionContext connection)
    {
        this.connection = connection;
    }

    public SchemaSet getSchemaSet()
    {
        return schemaSet;
    }

    public void setSchemaSet(SchemaSet schemaSet)
    {
        this.schemaSet = schemaSet;
    }

    /** The time-check column chosen for each table (see ReplicationTimeFiller). */
    public java.util.Hashtable<String, String> getTimeCheckColumns()
    {
        return timeCheckColumns;
    }

    public boolean isRefreshRequired()
    {
        return refreshRequired;
    }

    public void setRefreshRequired(boolean refreshRequired)
    {
        this.refreshRequired = refreshRequired;
    }

    /** The table named by alias (or by name) in the statement or a subquery of it; the main table when alias is null. */
    public TableName resolveName(String alias)
    {
        if (rowContext instanceof Row)
        {
            return resolve((Row) rowContext, alias);
        }
        return rowContext instanceof QueryExpression ? ((QueryExpression) rowContext).getTable() : null;
    }

    private static TableName resolve(Row row, String alias)
    {
        TableName table = row.getSubQuery().resolve(alias);
        java.util.List<Session> nodes = new java.util.ArrayList<Session>();
        row.addNodes(nodes);
        for (int i = 0; table == null && i < nodes.size(); i++)
        {
            table = nodes.get(i) instanceof Row ? resolve((Row) nodes.get(i), alias) : null;
        }
        return table;
    }

    /** A copy whose statement can be changed without changing this one. */
    @Override
    public Object clone()
    {
        try
        {
            QueryContext copy = (QueryContext) super.clone();
            copy.rowContext = rowContext == null ? null : (RowContext) rowContext.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
