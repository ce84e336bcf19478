package WelvaLor;

/**
 * The current date and time.
 */
class CurrentDateTimeFunction extends Function
{
    public CurrentDateTimeFunction()
    {
        super("CURRENT_TIMESTAMP", 93, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {
        checkArguments(args);
        return new CalendarDate();
    }
}
