package WelvaLor;

import static WelvaLor.QueryRewriteTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

class QueryAnalysisTest
{
    private static SelectQuery select(Condition where)
    {
        SelectQuery q = new SelectQuery(null, TableName.ofSchema("t"), null);
        q.setWhere(where);
        return q;
    }

    private static ComparisonCondition cmp(String c, ComparisonOp op, Session right)
    {
        return new ComparisonCondition(col(null, c), op, null, right);
    }

    private static SelectClauseAnalyzer analyze(Row row)
    {
        return new SelectClauseAnalyzer(new ParsedQuery(new QueryContext(row)));
    }

    @Test
    void pushdownVerdict()
    {
        SelectQuery q = select(new LogicalCondition(cmp("a", ComparisonOp.EQUAL, num("1")), true, cmp("b", ComparisonOp.LIKE, new TypedValue(DataType.STRING, "x%"))));
        SelectClauseAnalyzer sca = analyze(q);
        assertEquals(PushdownLevel.Partial, sca.getStatus());
        assertTrue(sca.getClauses().isEmpty());
        OrderByItem item = new OrderByItem(col(null, "a"), "DESC", null, 0);
        q.setOrderBy(item);
        sca = analyze(q);
        assertEquals(PushdownLevel.None, sca.getStatus());
        assertEquals("{OrderBy=[a DESC]}", sca.getClauses().toString());
    }

    @Test
    void blockingClauses()
    {
        assertEquals("{Where=[]}", analyze(select(cmp("a", ComparisonOp.BIGGER, num("1")))).getClauses().toString());
        ComparisonCondition hinted = cmp("a", ComparisonOp.BIGGER, num("1"));
        hinted.setHint("PREDICT TRUE");
        assertEquals(PushdownLevel.Partial, analyze(select(new LogicalCondition(hinted, false, cmp("b", ComparisonOp.IN, new ValueList(num("1"), num("2")))))).getStatus());
        ComparisonCondition inSub = cmp("b", ComparisonOp.IN, select(null));
        assertEquals("[b IN (SELECT * FROM t)]", analyze(select(inSub)).getClauses().get(ClauseKind.Where).toString());
        assertEquals("{Union=[]}", analyze(new UnionQuery(select(null), select(null), true)).getClauses().toString());
        assertEquals(ClauseKind.SubSelect, analyze(new SelectQuery(list(new LiteralExpression(num("1"))), (TableName) null, null)).getClauses().keys().nextElement());
        GroupedQuery g = new GroupedQuery(list(col(null, "a")), TableName.ofSchema("t"), "x");
        g.setGroupBy(col(null, "a"));
        SelectQuery correlated = select(cmp("c", ComparisonOp.EQUAL, col("x", "a")));
        g.setHaving(cmp("a", ComparisonOp.IN, correlated));
        g.addJoin(new JoinTerm("INNER", TableName.ofSchema("u"), null, null));
        g.setLimit(num("5"));
        assertEquals("{SubSelect=[SELECT * FROM t WHERE c = x.a], Join=[INNER JOIN u], Grouping=[a], Having=[], Limit=[5]}",
            new java.util.TreeMap<ClauseKind, Object>(analyze(g).getClauses()).toString());
    }

    @Test
    void indexRowsFromCatalog() throws Exception
    {
        CatalogAccessor shop = (CatalogAccessor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { CatalogAccessor.class },
            (p, m, a) -> m.getName().equals("getTables") ? new TablePrivilegeRow[] { new TablePrivilegeRow("orders"), new TablePrivilegeRow("notes") }
                : m.getName().equals("getColumns") && a[2].equals("orders") ? new ColumnRow[] { new ColumnRow(null, "shop", "orders", "id", java.sql.Types.INTEGER, true, null),
                    new ColumnRow(null, "shop", "orders", "customer", java.sql.Types.VARCHAR, false, "ix_cust"), new ColumnRow(null, "shop", "orders", "note", java.sql.Types.VARCHAR, false, null) }
                : m.getName().equals("getColumns") ? new ColumnRow[] { new ColumnRow(null, "shop", "notes", "k", java.sql.Types.INTEGER, false, "c = dbo, ix_k") } : null);
        QueryContext qc = new QueryContext(new SelectQuery(null, TableName.ofSchema("STATISTICS"), null));
        qc.setSchemaSet(new SchemaSet(new SchemaEntry("shop", shop)));
        assertEquals("def,shop,orders,id,shop,PRIMARY,1,1,1|def,shop,orders,customer,shop,customer_ix_cust,1,null,null|def,shop,notes,k,shop,k_ix_k,1,null,null",
            rows(new IndexInfoQuery(qc, null).execute()));
        qc = new QueryContext(select(cmp("TABLE_NAME", ComparisonOp.EQUAL, new TypedValue(DataType.STRING, "notes"))));
        qc.setSchemaSet(new SchemaSet(new SchemaEntry("shop", shop)));
        assertEquals("def,shop,notes,k,shop,k_ix_k,1,null,null", rows(new IndexInfoQuery(qc, null).execute()));
    }

    private static String rows(ResultCursor c) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        while (c.next())
        {
            sb.append(sb.length() > 0 ? "|" : "");
            for (int i = 0; i < c.getColumns().length; i++)
            {
                sb.append(i > 0 ? "," : "").append(c.getValue(i));
            }
        }
        return sb.toString();
    }
}
