package WelvaLor;

import static WelvaLor.QueryRewriteTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class QueryNormalizeTest
{
    private GroupedQuery stock()
    {
        ColumnExpression q = new ColumnExpression(null, "qty", "q", null);
        HavingExpression total = new HavingExpression("total", null, "SUM(qty)");
        total.setAlias("total");
        GroupedQuery g = new GroupedQuery(list(col(null, "dept"), q, total), TableName.ofSchema("stock"), null);
        g.setGroupBy(col(null, "dept"), col(null, "qty"));
        g.setHaving(new LogicalCondition(new ComparisonCondition(col(null, "q"), ComparisonOp.BIGGER, null, num("5")), true,
            new ComparisonCondition(col(null, "total"), ComparisonOp.BIGGER, null, num("10"))));
        return g;
    }

    @Test
    void havingAliases() throws Exception
    {
        GroupedQuery g = stock();
        QueryContext qc = new QueryContext(g);
        new OdbcExpressionRewriter(qc, false).rewrite(qc);
        assertEquals("SELECT dept, qty AS q, SUM(qty) AS total FROM stock GROUP BY dept, qty HAVING qty > 5 AND SUM(qty) > 10", g.toString());
        g = stock();
        qc = new QueryContext(g);
        new OdbcExpressionRewriter(qc, true).rewrite(qc);
        assertTrue(g.toString().endsWith("HAVING q > 5 AND SUM(qty) > 10"), g.toString());
    }

    private static String normalize(String settings, RowContext rc) throws Exception
    {
        ConnectionContext db = new ConnectionContext(settings, null);
        db.addColumns(new ColumnField(null, null, "orders", "price", java.sql.Types.DOUBLE, false, null), new ColumnField(null, null, "orders", "amount", java.sql.Types.DECIMAL, false, null),
            new ColumnField(null, null, "other", "cost", java.sql.Types.DOUBLE, false, null));
        ColumnValueNormalizer n = new ColumnValueNormalizer(db);
        n.setColumnDefs(new ColumnField[] { new ColumnField(null, null, "orders", "flag", java.sql.Types.BOOLEAN, false, null) });
        return n.rewrite(new QueryContext(rc)).toString();
    }

    @Test
    void numbersInUserLocale() throws Exception
    {
        SelectQuery s = new SelectQuery(list(col(null, "id")), TableName.ofSchema("Orders"), "o");
        TypedValue p = new TypedValue("@p", null);
        p.bindValue(new BoundValue(2.5, DataType.NUMBER, null));
        s.setWhere(new LogicalCondition(new ComparisonCondition(col("o", "price"), ComparisonOp.EQUAL, null, num("1.5")), true,
            new LogicalCondition(new ComparisonCondition(p, ComparisonOp.SMALLER, null, col(null, "amount")), false,
                new ComparisonCondition(col(null, "flag"), ComparisonOp.EQUAL, null, num("1")))));
        assertEquals("SELECT id FROM Orders AS o WHERE o.price = 1,5 AND (2,5 < amount OR flag = 1)", normalize("Locale=de-DE", s));
        assertTrue(normalize("Locale=de-DE;AllowNormalizeBitAsBool=true", s).endsWith("flag = true)"));
        SelectQuery sub = new SelectQuery(list(col("o2", "id")), TableName.ofSchema("other"), "o2");
        sub.setWhere(new LogicalCondition(new ComparisonCondition(col("o2", "cost"), ComparisonOp.BIGGER, null, num("0.5")), true,
            new ComparisonCondition(col(null, "cost"), ComparisonOp.SMALLER, null, num("2.5"))));
        s.setWhere(new ComparisonCondition(col(null, "id"), ComparisonOp.IN, null, sub));
        assertTrue(normalize("Locale=fr-FR", s).endsWith("WHERE o2.cost > 0,5 AND cost < 2,5)"));
        ExpressionList<ColumnExpression> values = new ExpressionList<ColumnExpression>();
        values.add(new ColumnExpression(null, "amount", num("1234.5678")));
        values.add(new ColumnExpression(null, "note", new TypedValue(DataType.STRING, "1.5")));
        InsertRowContext ins = new InsertRowContext(TableName.ofSchema("orders"), values);
        assertEquals("INSERT INTO orders (amount, note) VALUES (1234.5678, '1.5')", normalize("Locale=en-US", ins));
        assertEquals("INSERT INTO orders (amount, note) VALUES (1234,5678, '1.5')", normalize("Locale=de-DE", ins));
        assertEquals("1234,5", ColumnValueNormalizer.formatDoubleValue(1234.5, Locale.GERMANY));
    }
}
