package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryRewriteTest
{
    private final List<Exception> errors = new ArrayList<Exception>();
    private final RowContext[] cur = new RowContext[1];
    private final ExpressionEvaluator ev = t -> t.getName().equals("a") ? cols("a", "id", "x")
        : t.getName().equals("b") ? cols("b", "id", "aid") : null;

    static ColumnField[] cols(String table, String... names)
    {
        ColumnField[] f = new ColumnField[names.length];
        for (int i = 0; i < names.length; i++)
        {
            f[i] = new ColumnField(null, null, table, names[i], java.sql.Types.INTEGER, false, null);
        }
        return f;
    }

    static ColumnExpression col(String table, String name)
    {
        return new ColumnExpression(table == null ? null : TableName.ofSchema(table), name, (DataType) null);
    }

    static TypedValue num(String n)
    {
        return new TypedValue(DataType.NUMBER, n);
    }

    static LiteralExpression lit(String n)
    {
        return new LiteralExpression(num(n));
    }

    static ExpressionList<Expression> list(Expression... e)
    {
        return new ExpressionList<Expression>(java.util.Arrays.asList(e));
    }

    private String run(RowContext rc)
    {
        cur[0] = rc;
        for (QueryRewriteStep s : new QueryRewriteStep[] { new AsteriskExpansionVisitor(ev, errors), new RightJoinVisitor(ev, errors),
            new ComparisonQuantifierVisitor(ev, errors), new OperationExpressionVisitor(ev, errors), new CountDistinctAggregate(ev, errors) })
        {
            if (s.accepts(cur[0]))
            {
                s.apply(cur[0], r -> cur[0] = r);
            }
        }
        return cur[0].toString();
    }

    @Test
    void allStepsOnOneQuery()
    {
        SelectQuery q = new SelectQuery(null, TableName.ofSchema("a"), null);
        q.addJoin(new JoinTerm("RIGHT", TableName.ofSchema("b"), null, new ComparisonCondition(col("a", "id"), ComparisonOp.EQUAL, null, col("b", "aid"))));
        q.setWhere(new LogicalCondition(new ComparisonCondition(col("a", "x"), ComparisonOp.BIGGER, "ANY", new ValueList(num("1"), num("5"), num("3"))),
            true, new ComparisonCondition(col("a", "id"), ComparisonOp.EQUAL, null, new OperationExpression("+", lit("1"), lit("2")))));
        assertEquals("SELECT a.id, a.x, b.id, b.aid FROM b LEFT JOIN a ON a.id = b.aid WHERE (a.x > 1 OR a.x > 5 OR a.x > 3) AND a.id = 3", run(q));
        assertEquals("SELECT COUNT(e) FROM (SELECT DISTINCT x AS e FROM a WHERE id > 0) AS d", run(countDistinct()));
        SelectQuery ops = new SelectQuery(list(new OperationExpression("*", col(null, "x"),
            new OperationExpression("/", new OperationExpression("-", lit("7"), lit("1")), lit("4")))), TableName.ofSchema("a"), null);
        assertEquals("SELECT x * ((7 - 1) / 4) FROM a", ops.toString());
        assertEquals("SELECT x * 1.5 FROM a", run(ops));
        assertTrue(errors.isEmpty(), errors.toString());
    }

    private SelectQuery countDistinct()
    {
        SelectQuery q = new SelectQuery(list(new FunctionCall("COUNT", true, col(null, "x"))), TableName.ofSchema("a"), null);
        q.setWhere(new ComparisonCondition(col(null, "id"), ComparisonOp.BIGGER, null, num("0")));
        return q;
    }

    @Test
    void quantifiers()
    {
        SelectQuery sub = new SelectQuery(list(col(null, "aid")), TableName.ofSchema("b"), null);
        SelectQuery q = new SelectQuery(list(col(null, "x")), TableName.ofSchema("a"), null);
        q.setWhere(new ComparisonCondition(col(null, "x"), ComparisonOp.BIGGER, "ALL", new ValueList(num("1"), num("5"))));
        assertEquals("SELECT * FROM (SELECT x FROM a WHERE x > 1 AND x > 5) AS d", run(new SelectQuery(null, q, "d")));
        q.setWhere(new ComparisonCondition(col(null, "id"), ComparisonOp.EQUAL, "SOME", sub));
        assertEquals("SELECT x FROM a WHERE id IN (SELECT aid FROM b)", run(q));
        q.setWhere(new ComparisonCondition(col(null, "id"), ComparisonOp.BIGGER, "ALL", sub));
        assertEquals("SELECT x FROM a WHERE id > ALL (SELECT aid FROM b)", run(q));
        assertTrue(errors.remove(0) instanceof UnsupportedOperationException);
        assertTrue(errors.isEmpty());
    }

    @Test
    void refusalsAndNothingToRewrite()
    {
        SelectQuery q = new SelectQuery(list(col("a", "x")), TableName.ofSchema("a"), null);
        q.addJoin(new JoinTerm("INNER", TableName.ofSchema("b"), null, null));
        q.addJoin(new JoinTerm("RIGHT", TableName.ofSchema("c"), null, null));
        String sql = q.toString();
        assertEquals(sql, run(q));
        assertTrue(errors.remove(0) instanceof UnsupportedOperationException);
        assertEquals("SELECT * FROM zz", run(new SelectQuery(null, TableName.ofSchema("zz"), null)));
        assertTrue(errors.remove(0).getMessage().contains("zz"));
        SelectQuery grouped = countDistinct();
        grouped.setGroupBy(col(null, "id"));
        assertEquals(grouped.toString(), run(grouped));
        assertTrue(errors.remove(0) instanceof UnsupportedOperationException);
        SelectQuery plain = new SelectQuery(list(col("t", "*"), col("a", "id")), TableName.ofSchema("a"), "t");
        assertEquals("SELECT t.id, t.x, a.id FROM a AS t", run(plain));
        assertTrue(errors.isEmpty(), errors.toString());
        DeleteRowContext del = new DeleteRowContext(TableName.ofSchema("a"), new ComparisonCondition(col(null, "id"), ComparisonOp.EQUAL, null,
            new OperationExpression("+", lit("1"), lit("2"))));
        assertFalse(new ComparisonQuantifierVisitor(ev, errors).accepts(del));
        assertEquals("DELETE FROM a WHERE id = 3", run(del));
    }
}
