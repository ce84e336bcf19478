package WelvaLor;

class NextWeekRange extends DateFunctionBase {
   public NextWeekRange(Database con) {
      super(con);
   }

   @Override
   public String getName() {
      return "NEXT_WEEK";
   }

   @Override
   public TypedValue getStart() {
      CalendarDate date = new CalendarDate();
      date.addDays(7 - date.getDayOfWeek());
      date = new CalendarDate(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
      return new TypedValue(DataType.DATETIME, database.getDateFormatter().format(date));
   }

   @Override
   public TypedValue getEnd() {
      CalendarDate date = new CalendarDate();
      date.addDays(7 - date.getDayOfWeek() + 7);
      date = new CalendarDate(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
      return new TypedValue(DataType.DATETIME, database.getDateFormatter().format(date));
   }
}
