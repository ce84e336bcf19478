package WelvaLor;

import java.sql.Types;

/**
 * The current date and time.
 */
class CurrentDateTimeFunction extends Function
{
    public CurrentDateTimeFunction()
    {
        super("CURRENT_TIMESTAMP", Types.TIMESTAMP, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {
        checkArguments(args);
        return new CalendarDate();
    }
}
