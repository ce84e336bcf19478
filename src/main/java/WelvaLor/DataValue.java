package WelvaLor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A typed raw value; text values keep the locale they were written in.
 */
public class DataValue
{
    private final DataType type;
    private final Object value;
    private final Locale locale;

    public DataValue(DataType type, Object value, Locale locale)
    {
        this.type = type;
        this.value = value;
        this.locale = locale;
    }

    public static DataValue nullValue()
    {
        return new DataValue(DataType.NULL, null, null);
    }

    public DataType getType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Formats the value with a DecimalFormat or SimpleDateFormat pattern; a null pattern gives neutral text.
     */
    public String format(String pattern)
    {
        if (value == null)
        {
            return null;
        }
        Locale loc = locale == null ? Locale.ROOT : locale;
        if (value instanceof Number)
        {
            if (pattern != null)
            {
                return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(loc)).format(value);
            }
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, loc).format((Date) value);
        }
        return value.toString();
    }
}
