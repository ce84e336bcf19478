package WelvaLor;

/**
 * Units a date is truncated to.
 */
public enum DatePart
{
    NONE, FIRST_YEAR_OF_THE_CENTURY, YEAR, QUARTER, MONTH, WEEKDAY_OF_THE_YEAR, WEEKDAY_OF_THE_MONTH, WEEK, DAY,
    FIRST_DAY_OF_WEEK, HOUR, MINUTE, SECOND, MILLISECOND
}
