package WelvaLor;

import java.math.BigDecimal;

/**
 * Compares two values: numbers (and numeric text against a number) by value, dates by time, anything else as text.
 */
public class Comparator
{
    /**
     * @return Boolean result, or null when either side is null
     */
    public Object compare(Object a, Object b, ComparisonOp op)
    {
        if (a == null || b == null)
        {
            return null;
        }
        int c;
        BigDecimal na = toNumber(a, b);
        BigDecimal nb = toNumber(b, a);
        if (na != null && nb != null)
        {
            c = na.compareTo(nb);
        }
        else if (a instanceof java.util.Date && b instanceof java.util.Date)
        {
            c = ((java.util.Date)a).compareTo((java.util.Date)b);
        }
        else if (a instanceof CalendarDate && b instanceof CalendarDate)
        {
            c = ((CalendarDate)a).toLocalDateTime().compareTo(((CalendarDate)b).toLocalDateTime());
        }
        else
        {
            c = a.toString().compareTo(b.toString());
        }
        switch (op)
        {
            case EQUAL:
                return c == 0;
            case NOT_EQUAL:
                return c != 0;
            case BIGGER:
                return c > 0;
            case BIGGER_EQUAL:
                return c >= 0;
            case SMALLER:
                return c < 0;
            case SMALLER_EQUAL:
                return c <= 0;
            default:
                throw new IllegalArgumentException("The operator " + op + " does not compare two values.");
        }
    }

    private static BigDecimal toNumber(Object v, Object other)
    {
        try
        {
            if (v instanceof Number)
            {
                return new BigDecimal(v.toString());
            }
            return v instanceof String && other instanceof Number ? new BigDecimal(((String)v).trim()) : null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
