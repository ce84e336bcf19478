/*
 * Truncates a date-time value down to a calendar unit chosen by a format code. evaluate returns
 * null for a null first argument, converts it to a CalendarDate, upper-cases the optional second
 * argument (or uses "DD"), and looks the code up in the static table. truncate then builds a new
 * CalendarDate with every field below that unit reset to its start. A code missing from the table
 * becomes NONE, which truncate rejects with an error.
 */
package WelvaLor;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Represents DATE_TRUNC function. The DATE_TRUNC function truncates the value of the first argument
 * to the unit specified by the second argument.
 */
public class DateTruncFunction extends Function {

    /**
     * Maps upper-case format codes to units, and several codes share one unit: "YYYY", "YY" and
     * "Y" all give YEAR. The static block fills it once and evaluate only reads it afterward.
     */
    private static final Hashtable<String, DatePart> unitsByName = new Hashtable<>();

    static {
        unitsByName.put("CC", DatePart.FIRST_YEAR_OF_THE_CENTURY);
        unitsByName.put("SCC", DatePart.FIRST_YEAR_OF_THE_CENTURY);
        unitsByName.put("SYYYY", DatePart.YEAR);
        unitsByName.put("YYYY", DatePart.YEAR);
        unitsByName.put("YEAR", DatePart.YEAR);
        unitsByName.put("SYEAR", DatePart.YEAR);
        unitsByName.put("YYY", DatePart.YEAR);
        unitsByName.put("YY", DatePart.YEAR);
        unitsByName.put("Y", DatePart.YEAR);
        unitsByName.put("Q", DatePart.QUARTER);
        unitsByName.put("MONTH", DatePart.MONTH);
        unitsByName.put("MON", DatePart.MONTH);
        unitsByName.put("MM", DatePart.MONTH);
        unitsByName.put("RM", DatePart.MONTH);
        // "WW" counts weeks from the weekday of January 1, while "W" counts them from the weekday
        // of the first of the month.
        unitsByName.put("WW", DatePart.WEEKDAY_OF_THE_YEAR);
        unitsByName.put("W", DatePart.WEEKDAY_OF_THE_MONTH);
        unitsByName.put("DDD", DatePart.DAY);
        unitsByName.put("DD", DatePart.DAY);
        unitsByName.put("J", DatePart.DAY);
        // These three codes go to the start of the week, not the day; truncating to the day uses
        // "DD", "DDD" or "J".
        unitsByName.put("DAY", DatePart.FIRST_DAY_OF_WEEK);
        unitsByName.put("DY", DatePart.FIRST_DAY_OF_WEEK);
        unitsByName.put("D", DatePart.FIRST_DAY_OF_WEEK);
        unitsByName.put("HH", DatePart.HOUR);
        unitsByName.put("HH12", DatePart.HOUR);
        unitsByName.put("HH24", DatePart.HOUR);
        unitsByName.put("MI", DatePart.MINUTE);
    }

    public DateTruncFunction() {
        // evaluate handles a call with one argument and a call with two.
        super("DATE_TRUNC", Types.TIMESTAMP, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext ec, Object[] args) throws Exception {
        checkArguments(args);
        Object objDate = args[0];
        if (isNull(objDate)) {
            return null;
        }
        CalendarDate calDate = toCalendarDate(ec, objDate, null);
        String datePartStr;
        if (args.length > 1) {
            // Upper-casing makes the lookup ignore case, so "mon" finds MONTH.
            datePartStr = Conversions.asString(args[1], "DD").toUpperCase();
        } else {
            datePartStr = "DD";
        }
        // Any code not in the table stays NONE and reaches the default branch of truncate, which
        // throws "Invalid date-part string.".
        DatePart datepart = DatePart.NONE;
        if (unitsByName.containsKey(datePartStr)) {
            datepart = unitsByName.get(datePartStr);
        }
        return truncate(calDate, datepart);
    }

    public static CalendarDate truncate(CalendarDate date, DatePart datePart) throws Exception {
        switch (datePart) {
            case YEAR:
                return new CalendarDate(date.year(), 1, 1, 0, 0, 0);
            case QUARTER: {
                int month = date.month();
                // Steps back to the first month of the quarter: for month 8, (8 - 1) % 3 = 1 gives
                // 7, and for month 3, (3 - 1) % 3 = 2 gives 1.
                int quarterStartMonth = month - (month - 1) % 3;
                return new CalendarDate(date.year(), quarterStartMonth, 1, 0, 0, 0);
            }
            case MONTH:
                return new CalendarDate(date.year(), date.month(), 1, 0, 0, 0);
            case WEEKDAY_OF_THE_YEAR: {
                // addDays acts on a clone, so the caller's date is left as it was.
                CalendarDate weekStart = (CalendarDate) date.clone();
                CalendarDate jan1 = new CalendarDate(weekStart.year(), 1, 1, 0, 0, 0);
                // Adding 7 keeps the left side non-negative, so the step back is 0 to 6 days. If
                // January 1 has dayOfWeek 3 and the date has 1, then (1 - 3 + 7) % 7 = 5 days
                // back.
                weekStart.addDays(-((weekStart.dayOfWeek() - jan1.dayOfWeek() + 7) % 7));
                return new CalendarDate(weekStart.year(), weekStart.month(), weekStart.day(), 0, 0, 0);
            }
            case WEEKDAY_OF_THE_MONTH: {
                CalendarDate weekStart = (CalendarDate) date.clone();
                CalendarDate first = new CalendarDate(weekStart.year(), weekStart.month(), 1, 0, 0, 0);
                weekStart.addDays(-((weekStart.dayOfWeek() - first.dayOfWeek() + 7) % 7));
                return new CalendarDate(weekStart.year(), weekStart.month(), weekStart.day(), 0, 0, 0);
            }
            case DAY:
                return new CalendarDate(date.year(), date.month(), date.day(), 0, 0, 0);
            case FIRST_YEAR_OF_THE_CENTURY:
                int year = date.year();
                if (year > 99) {
                    // Century starts fall on years ending in 01: 1999 and 2000 both give 1901, and
                    // 2001 gives 2001. Years 0 to 99 are left as they are.
                    year = (year - 1) / 100 * 100 + 1;
                }
                return new CalendarDate(year, 1, 1, 0, 0, 0);
            case WEEK:
            case FIRST_DAY_OF_WEEK: {
                CalendarDate weekStart = (CalendarDate) date.clone();
                // Moving back by dayOfWeek() days lands on the day numbered zero, so the weekday
                // chosen depends on how CalendarDate numbers the days.
                weekStart.addDays(-weekStart.dayOfWeek());
                return new CalendarDate(weekStart.year(), weekStart.month(), weekStart.day(), 0, 0, 0);
            }
            case HOUR:
                return new CalendarDate(date.year(), date.month(), date.day(), date.hour(), 0, 0);
            case MINUTE:
                return new CalendarDate(date.year(), date.month(), date.day(), date.hour(), date.minute(), 0);
            case SECOND:
                return new CalendarDate(date.year(), date.month(), date.day(), date.hour(), date.minute(), date.second());
            case MILLISECOND: {
                return new CalendarDate(date.year(), date.month(), date.day(), date.hour(), date.minute(), date.second(), date.millisecond());
            }
            default:
                throw ErrorFactory.create("Function", ErrorFactory.localize("Invalid date-part string."), new Object[0]);
        }
    }
}
