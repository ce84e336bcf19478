package WelvaLor;

/**
 * One join of a FROM clause: type (INNER, LEFT, RIGHT, ...), table, alias and ON condition.
 */
public class JoinTerm
{
    private String type;
    private TableName table;
    private String alias;
    private Condition condition;

    public JoinTerm(String type, TableName table, String alias, Condition condition)
    {
        this.type = type;
        this.table = table;
        this.alias = alias;
        this.condition = condition;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public TableName getTable()
    {
        return table;
    }

    public void setTable(TableName table)
    {
        this.table = table;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public Condition getCondition()
    {
        return condition;
    }

    public void setCondition(Condition condition)
    {
        this.condition = condition;
    }

    @Override
    public String toString()
    {
        return type + " JOIN " + table + (alias == null ? "" : " AS " + alias) + (condition == null ? "" : " ON " + condition);
    }
}
