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
        CalendarDate monthStart = new CalendarDate(now.getYear(), now.getMonth(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, this.database.getDateConverter().toValue(monthStart));
    }

    @Override
    public TypedValue getEndValue() {
        CalendarDate nextMonth = new CalendarDate();
        nextMonth.addMonths(1);
        CalendarDate monthStart = new CalendarDate(nextMonth.getYear(), nextMonth.getMonth(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, this.database.getDateConverter().toValue(monthStart));
    }
}
