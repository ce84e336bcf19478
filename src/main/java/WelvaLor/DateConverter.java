package WelvaLor;

/**
 * Converts dates to DATETIME literal text.
 */
public class DateConverter
{
    /**
     * Converts a date.
     *
     * @param date date
     * @return the date as yyyy-MM-dd HH:mm:ss
     */
    public String toValue(CalendarDate date)
    {
        return date.format("yyyy-MM-dd HH:mm:ss");
    }
}
