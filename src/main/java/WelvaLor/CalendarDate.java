package WelvaLor;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * A mutable wall-clock date and time (month 1-12).
 */
public class CalendarDate implements Cloneable
{
    private LocalDateTime dt;

    public CalendarDate()
    {
        this(LocalDateTime.now());
    }

    /**
     * @param date point in time, read in UTC
     */
    public CalendarDate(java.util.Date date)
    {
        this(LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC));
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second)
    {
        this(year, month, day, hour, minute, second, 0);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second, int millisecond)
    {
        this(LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1000000));
    }

    CalendarDate(LocalDateTime dt)
    {
        this.dt = dt;
    }

    public static CalendarDate getInstance()
    {
        return new CalendarDate();
    }

    public int year()
    {
        return dt.getYear();
    }

    public int month()
    {
        return dt.getMonthValue();
    }

    public int day()
    {
        return dt.getDayOfMonth();
    }

    public int hour()
    {
        return dt.getHour();
    }

    public int minute()
    {
        return dt.getMinute();
    }

    public int second()
    {
        return dt.getSecond();
    }

    public int millisecond()
    {
        return dt.getNano() / 1000000;
    }

    /**
     * @return day of the week, 0 = Sunday ... 6 = Saturday
     */
    public int dayOfWeek()
    {
        return dt.getDayOfWeek().getValue() % 7;
    }

    public void addDays(int days)
    {
        dt = dt.plusDays(days);
    }

    /**
     * Adds months; the day is kept within the new month.
     */
    public void addMonths(int months)
    {
        dt = dt.plusMonths(months);
    }

    /**
     * @param pattern DateTimeFormatter pattern; null gives yyyy-MM-dd HH:mm:ss
     * @return the formatted date
     */
    public String format(String pattern)
    {
        return dt.format(DateTimeFormatter.ofPattern(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern));
    }

    @Override
    public Object clone()
    {
        return new CalendarDate(dt);
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss, with .SSS when there are milliseconds
     */
    @Override
    public String toString()
    {
        return format(millisecond() != 0 ? "yyyy-MM-dd HH:mm:ss.SSS" : null);
    }

    LocalDateTime toLocalDateTime()
    {
        return dt;
    }
}
