/*
 * THIS_MONTH date range from midnight on the first of the current month to midnight on the first
 * of the next, each built from the current time and converted by the database's date converter.
 */
package WelvaLor;

class ThisMonthFunction extends DateFunctionBase {
    public ThisMonthFunction(Database database) {
        super(database);
    }

    @Override
    public String getName() {
        return "THIS_MONTH";
    }

    @Override
    public TypedValue getStartValue() {
        CalendarDate now = new CalendarDate();
        CalendarDate monthStart = new CalendarDate(now.year(), now.month(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, this.database.getDateConverter().toValue(monthStart));
    }

    @Override
    public TypedValue getEndValue() {
        CalendarDate nextMonth = new CalendarDate();
        // The month after now supplies the end bound.
        nextMonth.addMonths(1);
        CalendarDate monthStart = new CalendarDate(nextMonth.year(), nextMonth.month(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, this.database.getDateConverter().toValue(monthStart));
    }
}
