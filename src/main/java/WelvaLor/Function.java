package WelvaLor;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;

/**
 * Base of the SQL scalar functions: name, SQL result type, number of arguments and value helpers.
 */
public abstract class Function
{
    /**
     * Converter of argument values.
     */
    protected static final Conversions converter = new Conversions();

    private static final DateTimeFormatter DATE_TIME = new DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm")
        .optionalStart().appendPattern(":ss").appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).toFormatter();

    private final String name;
    private final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    /**
     * @param name    function name
     * @param sqlType java.sql.Types of the result (-99: the type of the arguments)
     * @param minArgs least number of arguments
     * @param maxArgs most number of arguments, -1 for no limit
     */
    public Function(String name, int sqlType, int minArgs, int maxArgs)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public String getName()
    {
        return name;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    /**
     * Evaluates the function.
     *
     * @param context evaluation context
     * @param args    argument values
     * @return the result
     */
    public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

    /**
     * Checks the number of arguments.
     *
     * @throws ScriptException the number is outside the allowed range
     */
    protected void checkArguments(Object[] args) throws ScriptException
    {
        int n = args == null ? 0 : args.length;
        if (n < minArgs || (maxArgs != -1 && n > maxArgs))
        {
            throw ErrorFactory.create("Function", "The function {0} takes between {1} and {2} arguments; {3} were given.",
                new Object[] { name, minArgs, maxArgs == -1 ? "any number of" : maxArgs, n });
        }
    }

    protected static boolean isNull(Object v)
    {
        return v == null;
    }

    /**
     * @return whether the value is null, empty text or an empty byte array
     */
    protected static boolean isEmptyValue(Object v)
    {
        return v == null || "".equals(v) || (v instanceof byte[] && ((byte[])v).length == 0);
    }

    /**
     * @return the number, or null for NaN and infinity
     */
    protected static Object toResult(double d)
    {
        return Double.isNaN(d) || Double.isInfinite(d) ? null : Double.valueOf(d);
    }

    /**
     * Reads a value as a date: a CalendarDate, java.sql/java.util date, java.time date or text in
     * yyyy-MM-dd[ HH:mm[:ss[.fff]]] (also with T).
     *
     * @param fallback result when the value is not a date; null raises an error instead
     */
    protected static CalendarDate toCalendarDate(EvalContext ec, Object v, CalendarDate fallback) throws ScriptException
    {
        if (v instanceof CalendarDate)
        {
            return (CalendarDate)((CalendarDate)v).clone();
        }
        if (v instanceof java.sql.Timestamp)
        {
            return new CalendarDate(((java.sql.Timestamp)v).toLocalDateTime());
        }
        if (v instanceof java.sql.Date)
        {
            return new CalendarDate(((java.sql.Date)v).toLocalDate().atStartOfDay());
        }
        if (v instanceof java.util.Date)
        {
            return new CalendarDate(LocalDateTime.ofInstant(Instant.ofEpochMilli(((java.util.Date)v).getTime()), ZoneOffset.UTC));
        }
        if (v instanceof LocalDateTime)
        {
            return new CalendarDate((LocalDateTime)v);
        }
        if (v instanceof LocalDate)
        {
            return new CalendarDate(((LocalDate)v).atStartOfDay());
        }
        if (v instanceof String)
        {
            try
            {
                String s = ((String)v).trim();
                return new CalendarDate(s.length() == 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s.replace('T', ' '), DATE_TIME));
            }
            catch (DateTimeParseException e)
            {
                // not a date
            }
        }
        if (fallback != null)
        {
            return fallback;
        }
        throw ErrorFactory.create("Function", "The value '{0}' is not a valid date.", new Object[] { v });
    }
}
