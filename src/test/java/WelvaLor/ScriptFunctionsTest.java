package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.Test;

/** The script functions. */
class ScriptFunctionsTest
{
    static String json(String data, String path) throws ScriptException
    {
        return new JsonExtractFunction().evaluateArgs(new String[] { data, path });
    }

    @Test
    void jsonExtract() throws Exception
    {
        String j = "{\"a\":{\"b\":[1,2]},\"c\":\"x\"}";
        assertEquals("1", json("{\"a\":{\"b\":[1,2]}}", "$.a.b[0]"));
        String[][] cases = { { "$.a", "{\"b\":[1,2]}" }, { "$.a.b", "1,2" }, { "$.a.b[last()]", "2" }, { "$.a.b[last()-1]", "1" },
            { "$.C", "x" }, { "/json/c", "x" }, { "x.c", "x" }, { "$", "{\"b\":[1,2]}" }, { "$['a']['b']", "1,2" }, { "$.a[b]", "1,2" } };
        for (String[] c : cases)
        {
            assertEquals(c[1], json(j, c[0]), c[0]);
        }
        assertNull(json(j, "$.zz"));
        assertNull(json(j, "$.a.b[5]"));
        assertEquals("x", new JsonExtractFunction().evaluate(j, new String[] { "$.c" }));
        String arr = " [ {\"id\":1} , {\"id\":2} ] ";
        assertEquals("2", json(arr, "$[1].id"));
        assertEquals("1,2", json(arr, "$.id"));
        assertEquals("[{\"id\":1},{\"id\":2}]", json(arr, "$[*]"));
        String items = "{\"items\":[{\"id\":1},{\"id\":2}],\"Tags\":[\"x\",\"y\"]}";
        assertEquals("1,2", json(items, "$.items.id"));
        assertEquals("1,3", json("[{\"id\":1},{\"x\":2},{\"id\":3},{\"x\":4}]", "$.id"));
        assertNull(json(j, "$.a.b[last()-5]"));
        assertEquals("3", json("[[1,2],[3]]", "$[1]"));
        assertEquals("y", json(items, "$.tags[1]"));
        assertEquals("{\"b\":1}", json("{\"A\":{\"B\":1}}", "$.a"));
        String esc = "{\"s\":\"a\\\"b\\u0041\\n\",\"o\":{\"q\":\"x\\\"y\",\"n\":null,\"t\":true}}";
        assertEquals("a\"bA\n", json(esc, "$.s"));
        assertEquals("{\"q\":\"x\\\"y\",\"n\":null,\"t\":true}", json(esc, "$.o"));
        assertEquals("You must set at least two parameters.",
            assertThrows(FunctionException.class, () -> new JsonExtractFunction().evaluateArgs(new String[] { j })).getMessage());
        assertNull(json(null, "$.a"));
        assertNull(json("{\"a\"", "$.a"));
    }

    @Test
    void formatAndConfigLookup() throws Exception
    {
        assertEquals("", new FormatFunction().evaluate(null, null));
        assertEquals("'O''Brien'", new FormatFunction().evaluate("O'Brien", new String[] { "TRUE" }));
        assertEquals("O'Brien", new FormatFunction().evaluate("O'Brien", new String[] { "false" }));
        assertEquals("O'Brien", new FormatFunction().evaluate("O'Brien", null));
        assertEquals(String.valueOf(LocalDate.now().getYear()), new ConfigLookupFunction().evaluate("x", new String[] { "yyyy" }));
        assertTrue(new ConfigLookupFunction().evaluate("x", null).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
