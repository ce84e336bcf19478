package WelvaLor;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Converts argument values, with a default for a missing value.
 */
public class Conversions
{
    public static String asString(Object v, String d)
    {
        if (v == null)
        {
            return d;
        }
        if (v instanceof byte[])
        {
            return new String((byte[])v, StandardCharsets.ISO_8859_1);
        }
        return v.toString();
    }

    public static double toDouble(Object v, double d) throws FunctionException
    {
        if (v instanceof Number)
        {
            return ((Number)v).doubleValue();
        }
        String s = asString(v, "").trim();
        if (s.length() == 0)
        {
            return d;
        }
        try
        {
            return Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
            throw notNumber(s);
        }
    }

    public static long toLong(Object v, long d) throws FunctionException
    {
        if (v instanceof Number)
        {
            return ((Number)v).longValue();
        }
        String s = asString(v, "").trim();
        if (s.length() == 0)
        {
            return d;
        }
        try
        {
            return new BigDecimal(s).longValue();
        }
        catch (NumberFormatException e)
        {
            throw notNumber(s);
        }
    }

    public static boolean toBoolean(Object v, boolean d)
    {
        if (v instanceof Boolean)
        {
            return (Boolean)v;
        }
        if (v instanceof Number)
        {
            return ((Number)v).doubleValue() != 0;
        }
        String s = asString(v, "").trim().toLowerCase();
        if (s.equals("true") || s.equals("1") || s.equals("yes"))
        {
            return true;
        }
        if (s.equals("false") || s.equals("0") || s.equals("no"))
        {
            return false;
        }
        return d;
    }

    private static FunctionException notNumber(String s)
    {
        return ErrorFactory.create("Function", "The value '{0}' is not a valid number.", new Object[] { s });
    }
}
