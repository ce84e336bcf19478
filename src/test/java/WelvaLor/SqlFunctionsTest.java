package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SQL scalar functions and date ranges. */
class SqlFunctionsTest
{
    static Object ev(Function f, Object... args) throws Exception
    {
        return f.evaluate(new EvalContext(), args);
    }

    static String err(Function f, Object... args)
    {
        return assertThrows(FunctionException.class, () -> ev(f, args)).getMessage();
    }

    @Test
    void dateFunctions() throws Exception
    {
        assertEquals(2, ev(new QuarterFunction(), "2024-05-17"));
        assertEquals(4, ev(new QuarterFunction(), "2024-12-31"));
        assertEquals(17, ev(new DayOfMonthFunction(), "2024-05-17"));
        assertEquals(29, ev(new DayOfMonthFunction(), "2024-02-29 23:59:59"));
        assertEquals(1, ev(new DayOfMonthFunction(), new java.sql.Time(0)));
        assertEquals("2024-05-01 00:00:00", ev(new DateTruncFunction(), "2024-05-17 13:45:10", "MM").toString());
        assertEquals("2024-05-17 13:45:10", ev(new FromUnixTimeFunction(), 1715953510).toString());
        assertEquals("2024-05-17 13:45:10", ev(new FromUnixTimeFunction(), 1715953510000L, false).toString());
        assertEquals("1970-01-01 00:00:00", ev(new FromUnixTimeFunction(), "0").toString());
        CalendarDate now = (CalendarDate)ev(new SysDateTimeFunction());
        assertTrue(Math.abs(java.time.Duration.between(now.toLocalDateTime(), LocalDateTime.now()).getSeconds()) <= 1);
    }

    @Test
    void dateTruncUnits() throws Exception
    {
        String d = "2024-05-17 13:45:10";
        String[][] cases = { { "YYYY", "2024-01-01 00:00:00" }, { "Q", "2024-04-01 00:00:00" }, { "DD", "2024-05-17 00:00:00" },
            { "HH", "2024-05-17 13:00:00" }, { "MI", "2024-05-17 13:45:00" }, { "DY", "2024-05-12 00:00:00" },
            { "WW", "2024-05-13 00:00:00" }, { "W", "2024-05-15 00:00:00" }, { "CC", "2001-01-01 00:00:00" }, { "mm", "2024-05-01 00:00:00" } };
        for (String[] c : cases)
        {
            assertEquals(c[1], ev(new DateTruncFunction(), d, c[0]).toString(), c[0]);
        }
        assertEquals("2024-05-17 00:00:00", ev(new DateTruncFunction(), d).toString());
        assertEquals("2024-05-17 00:00:00", ev(new DateTruncFunction(), d, null).toString());
        // weeks that start after the date's weekday go back, not forward
        assertEquals("2024-05-13 00:00:00", ev(new DateTruncFunction(), "2024-05-19", "WW").toString());
        assertEquals("2024-05-06 00:00:00", ev(new DateTruncFunction(), "2024-05-12", "WW").toString());
        assertEquals("2024-05-15 00:00:00", ev(new DateTruncFunction(), "2024-05-19", "W").toString());
        assertEquals("2024-05-19 00:00:00", ev(new DateTruncFunction(), "2024-05-19", "D").toString());
        assertEquals("1901-01-01 00:00:00", ev(new DateTruncFunction(), "2000-05-19", "CC").toString());
        assertEquals("2024-05-17 13:45:10", DateTruncFunction.truncate(new CalendarDate(2024, 5, 17, 13, 45, 10, 123), DatePart.SECOND).toString());
        assertEquals("Invalid date-part string.", err(new DateTruncFunction(), d, "XX"));
        assertEquals("The value 'x' is not a valid date.", err(new DateTruncFunction(), "x", "MM"));
    }

    @Test
    void argumentCountsAndNulls() throws Exception
    {
        assertTrue(err(new QuarterFunction()).contains("QUARTER takes between 1 and 1 arguments; 0 were given"));
        err(new SysDateTimeFunction(), 1);
        err(new DateTruncFunction(), "2024-05-17", "MM", "x");
        err(new LogFunction(), 1, 2, 3);
        err(new GreatestFunction());
        assertNull(ev(new QuarterFunction(), (Object)null));
        assertNull(ev(new DayOfMonthFunction(), (Object)null));
        assertNull(ev(new DateTruncFunction(), null, "MM"));
        assertNull(ev(new FromUnixTimeFunction(), (Object)null));
        assertEquals("The value 'abc' is not a valid number.", err(new FromUnixTimeFunction(), "abc"));
    }

    @Test
    void numericAndComparison() throws Exception
    {
        assertEquals(3.0, ev(new LogFunction(), 8, 2));
        assertEquals(2.0, ev(new LogFunction(), "100", "10"));
        assertEquals(1.0, ev(new LogFunction(), Math.E));
        assertNull(ev(new LogFunction(), 0));
        assertNull(ev(new LogFunction(), (Object)null));
        assertEquals(7, ev(new GreatestFunction(), 3, 7, 5));
        assertEquals("pear", ev(new GreatestFunction(), "apple", "pear", "fig"));
        assertEquals("10", ev(new GreatestFunction(), "10", 9));
        assertEquals(2.5, ev(new GreatestFunction(), 2, 2.5, 1L));
        assertEquals(5, ev(new GreatestFunction(), 5));
        assertNull(ev(new GreatestFunction(), 1, null, 3));
        assertNull(ev(new GreatestFunction(), null, 3));
    }

    @Test
    void binaryAndFile(@TempDir Path dir) throws Exception
    {
        byte[] hello = "Hello".getBytes();
        assertArrayEquals(hello, (byte[])ev(new Base64DecodeFunction(), "SGVsbG8="));
        assertArrayEquals(hello, (byte[])ev(new Base64DecodeFunction(), "SGVs\r\nbG8="));
        assertArrayEquals(hello, (byte[])ev(new Base64DecodeFunction(), "SGVsbG8=".getBytes()));
        assertEquals("", ev(new Base64DecodeFunction(), ""));
        FunctionException e = assertThrows(FunctionException.class, () -> ev(new Base64DecodeFunction(), 42));
        assertEquals(327684, e.getCode());
        assertEquals("BASE64_DECODE requires a byte array or String as input.", e.getMessage());
        err(new Base64DecodeFunction(), "@@@");

        Path f = Files.write(dir.resolve("x.txt"), hello);
        assertEquals(5L, ev(new FileSizeFunction(), f.toString()));
        assertEquals(5L, ev(new FileSizeFunction(), f.toUri().toString()));
        assertEquals("The URI is invalid ''.", err(new FileSizeFunction(), ""));
        assertEquals("The URI is invalid '" + dir.resolve("nope") + "'.", err(new FileSizeFunction(), dir.resolve("nope").toString()));
        err(new FileSizeFunction(), dir.toString());
    }

    @Test
    void dateRanges()
    {
        Database db = (Database)Proxy.newProxyInstance(Database.class.getClassLoader(), new Class<?>[] { Database.class },
            (p, m, a) -> java.lang.reflect.InvocationHandler.invokeDefault(p, m, a));
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        LocalDate sunday = today.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        String[][] expected = { { month.toString(), month.plusMonths(1).toString() },
            { month.minusMonths(1).toString(), month.toString() }, { sunday.toString(), sunday.plusDays(7).toString() } };
        DateFunctionBase[] ranges = { new ThisMonthFunction(db), new LastMonthFunction(db), new NextWeekRange(db) };
        for (int i = 0; i < ranges.length; i++)
        {
            assertEquals(DataType.DATETIME, ranges[i].getStartValue().type);
            assertEquals(expected[i][0] + " 00:00:00", ranges[i].getStartValue().value, ranges[i].getName());
            assertEquals(expected[i][1] + " 00:00:00", ranges[i].getEndValue().value, ranges[i].getName());
        }
    }
}
