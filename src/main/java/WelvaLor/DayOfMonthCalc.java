package WelvaLor;

import java.sql.Types;

/**
 * Day of the month (1-31) of a date.
 */
class DayOfMonthCalc extends Function
{
    public DayOfMonthCalc()
    {
        super("DAYOFMONTH", Types.INTEGER, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {
        checkArguments(args);
        if (isNull(args[0]))
        {
            return null;
        }
        return toCalendarDate(context, args[0], null).day();
    }
}
