package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** The small utilities. */
class UtilitiesTest
{
    @Test
    void ids()
    {
        IdProvider p = new IdProvider() {};
        assertEquals(8, IdUtils.generateId(p, 16).length());
        assertTrue(IdUtils.generateId(p, 4).matches("[0-9a-f]{4}"));
        assertEquals("abc@example.com", IdUtils.appendAtSuffix("abc", "John <john@example.com>"));
        assertEquals("abc@x.com", IdUtils.appendAtSuffix("abc", "<j@x.com>"));
        assertEquals("abc@host", IdUtils.appendAtSuffix("abc", "host"));
        assertEquals("a@b", IdUtils.appendAtSuffix("a@b", "x"));
    }

    @Test
    void lineSeparators()
    {
        assertArrayEquals(System.lineSeparator().getBytes(), LineSeparators.LINE_SEPARATOR_BYTES);
        assertArrayEquals(new byte[] { 13, 10 }, LineSeparators.CRLF);
        assertEquals("JDK" + System.getProperty("java.version"), LineSeparators.JAVA_VERSION_NAME);
    }

    @Test
    void delegatingCursor() throws Exception
    {
        DelegatingCursor empty = new DelegatingCursor(2, null);
        assertFalse(empty.next());
        assertEquals(0, empty.getColumns().length);
        assertEquals(0, empty.getRowCount());
        assertEquals(2, empty.getResultIndex());
        StringBuilder calls = new StringBuilder();
        ResultCursor inner = (ResultCursor)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultCursor.class },
            (p, m, a) -> {
                calls.append(m.getName()).append(' ');
                Class<?> t = m.getReturnType();
                return t == boolean.class ? Boolean.TRUE : t == int.class ? 7 : t == Object.class ? "v" + a[0] : null;
            });
        DelegatingCursor c = new DelegatingCursor(1, inner);
        assertTrue(c.next());
        assertTrue(c.moveTo(3));
        assertEquals("v4", c.getValueAt(4, 0));
        assertEquals(7, c.getRowCount());
        assertEquals(1, c.getResultIndex());
        c.close();
        assertEquals("next moveTo getValueAt getRowCount close ", calls.toString());
    }

    @Test
    void columnsAndLists()
    {
        ColumnInfo second = new ColumnInfo();
        ColumnCollection cols = new ColumnCollection(new ColumnInfo[] { new ColumnInfo(), second });
        assertEquals(2, cols.getColumnCount());
        assertDoesNotThrow(() -> assertSame(second, cols.getColumn(1)));
        DriverException e = assertThrows(DriverException.class, () -> cols.getColumn(2));
        assertEquals(3, e.getErrorCode());
        assertEquals("The index '2' is out of range.", e.getMessage());
        assertThrows(DriverException.class, () -> cols.getColumn(-1));

        IntArrayList l = new IntArrayList();
        l.items.add(3);
        assertTrue(l.contains(3));
        assertFalse(l.contains(4));
        assertEquals(3, l.getItem(0));
        assertEquals("Parameter x cannot be null.", new NullParameterException("x").getMessage());
    }
}
