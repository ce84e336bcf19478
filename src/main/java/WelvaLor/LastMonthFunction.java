package WelvaLor;

class LastMonthFunction extends DateFunctionBase
{
	/**
	 * Constructor.
	 * 
	 * @param database owning database
	 */
	public LastMonthFunction(Database database)
	{
		super(database);
	}

	/**
	 * Returns the name of the function.
	 * 
	 * @return name of function
	 */
	@Override
	public String getName()
	{
		return "LAST_MONTH";
	}

	/**
	 * Gets starting date/time value for a date range.
	 * 
	 * @return starting date/time 
	 */
	@Override
	public TypedValue getStartValue()
	{
		// first day of the previous month
		CalendarDate date = new CalendarDate();
		date.addMonths(-1);
		date = new CalendarDate(date.year(), date.month(), 1, 0, 0, 0);
		return new TypedValue(DataType.DATETIME, database.getDateConverter().toValue(date));
	}
	
	/**
	 * Gets ending date/time value for a date range
	 * @return ending date/time
	 */
	@Override
	public TypedValue getEndValue()
	{
		// first day of the current month
		CalendarDate date = new CalendarDate();
		date = new CalendarDate(date.year(), date.month(), 1, 0, 0, 0);
		return new TypedValue(DataType.DATETIME, database.getDateConverter().toValue(date));
	}
}
