package WelvaLor;

import java.util.List;

/**
 * Turns A RIGHT JOIN B ON c into B LEFT JOIN A ON c; only the first join can be turned.
 */
public class RightJoinConverter
{
    private final List<Exception> errors;

    public RightJoinConverter(Database database, List<Exception> errors)
    {
        this.errors = errors;
    }

    public void convert(Row row, ExpressionEvaluator evaluator, RowSink sink)
    {
        if (row instanceof UnionQuery)
        {
            convert(((UnionQuery) row).getLeft(), evaluator, sink);
            convert(((UnionQuery) row).getRight(), evaluator, sink);
            return;
        }
        SelectQuery select = row.getSubQuery();
        JoinTerm[] joins = select.getJoins();
        for (int i = 1; i < joins.length; i++)
        {
            if (isRight(joins[i]))
            {
                errors.add(new UnsupportedOperationException("Only the first join can be a RIGHT JOIN: " + joins[i] + "."));
                return;
            }
        }
        if (joins.length > 0 && isRight(joins[0]) && select.getFrom() != null)
        {
            JoinTerm j = joins[0];
            TableName table = select.getFrom();
            String alias = select.getAlias();
            select.setFrom(j.getTable(), j.getAlias());
            j.setTable(table);
            j.setAlias(alias);
            j.setType("LEFT" + j.getType().trim().substring(5));
        }
    }

    private static boolean isRight(JoinTerm j)
    {
        return j.getType() != null && j.getType().trim().toUpperCase().startsWith("RIGHT");
    }
}
