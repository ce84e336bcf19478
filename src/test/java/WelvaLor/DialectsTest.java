package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The dialects (the upsert runs on the local MariaDB server, through the mariadb client) and the prepared execute command. */
class DialectsTest
{
    static String sql(String script) throws Exception
    {
        Process p = new ProcessBuilder("mariadb", "--batch", "--skip-column-names", "-e", script).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void mySqlQuotingAndUpsertOnMariaDb() throws Exception
    {
        MySqlDialect mysql = new MySqlDialect();
        assertEquals("MySQL", mysql.getDatabaseName());
        assertEquals("`we``ird`", mysql.quoteIdentifier("we`ird"));
        assertTrue(mysql.clone() instanceof MySqlDialect && mysql.copy() != mysql);

        SingleStoreUpsertDialect d = new SingleStoreUpsertDialect();
        String upsert = d.buildUpsert("t", "t_up", Arrays.asList("id", "name", "qty"), new int[] { 0 });
        assertEquals("INSERT INTO t SELECT * FROM t_up AS B ON DUPLICATE KEY UPDATE `name`=VALUES(`name`),`qty`=VALUES(`qty`)", upsert);
        String keysOnly = d.buildUpsert("k", "k_up", Arrays.asList("a", "b"), new int[] { 0, 1 });
        sql("CREATE DATABASE IF NOT EXISTS dialects_test");
        String out = sql("USE dialects_test; DROP TABLE IF EXISTS t, t_up, k, k_up;"
            + "CREATE TABLE t(id INT PRIMARY KEY, name VARCHAR(10), qty INT); CREATE TABLE t_up LIKE t;"
            + "INSERT INTO t VALUES (1,'a',1),(2,'b',2); INSERT INTO t_up VALUES (2,'B',20),(3,'c',3);"
            + upsert + "; SELECT * FROM t ORDER BY id;"
            + "CREATE TABLE k(a INT, b INT, PRIMARY KEY(a,b)); CREATE TABLE k_up LIKE k;"
            + "INSERT INTO k VALUES (1,1); INSERT INTO k_up VALUES (1,1),(2,2);"
            + keysOnly + "; SELECT COUNT(*) FROM k;");
        assertEquals("1\ta\t1\n2\tB\t20\n3\tc\t3\n2\n", out);
    }

    @Test
    void preparedExecute() throws Exception
    {
        List<String> lines = new ArrayList<String>();
        ServerSession session = new ServerSession("sess1", (level, source, msg) -> lines.add(level + " " + source + " " + msg));
        StatementRegistry statements = new StatementRegistry();
        PreparedStatementInfo s1 = new PreparedStatementInfo("SELECT ?", new int[] { java.sql.Types.INTEGER });
        statements.register("s1", s1);
        PreparedExecuteCommand cmd = new PreparedExecuteCommand(session, new ClientChannel(new ByteArrayOutputStream()), statements);

        assertTrue(cmd.handle(new Request(Request.EXECUTE, "s1")) instanceof ExecuteResponse);
        assertEquals(1, s1.parameterValues.length);
        assertEquals(Arrays.asList("2 sess1 EXECUTE s1"), lines);
        FunctionException e = assertThrows(FunctionException.class, () -> cmd.handle(new Request(Request.EXECUTE, "zz")));
        assertEquals("No prepared SQL statement.", e.getMessage());
    }
}
