package WelvaLor;

class NextWeekRange extends DateFunctionBase {
   public NextWeekRange(Database con) {
      super(con);
   }

   @Override
   public String getName() {
      return "NEXT_WEEK";
   }

   /**
    * Start is midnight, 7 - dayOfWeek() days after today. The end is seven days later. Example:
    * dayOfWeek 3 gives +4 and +11 days.
    */
   @Override
   public TypedValue getStartValue() {
      CalendarDate date = new CalendarDate();
      date.addDays(7 - date.dayOfWeek());
      date = new CalendarDate(date.year(), date.month(), date.day(), 0, 0, 0);
      return new TypedValue(DataType.DATETIME, database.getDateConverter().toValue(date));
   }

   @Override
   public TypedValue getEndValue() {
      CalendarDate date = new CalendarDate();
      date.addDays(7 - date.dayOfWeek() + 7);
      date = new CalendarDate(date.year(), date.month(), date.day(), 0, 0, 0);
      return new TypedValue(DataType.DATETIME, database.getDateConverter().toValue(date));
   }
}
