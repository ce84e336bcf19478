package WelvaLor;

import java.sql.Types;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * FROM_UNIXTIME takes one or two arguments and yields a TIMESTAMP.
 */
public class FromUnixTimeFunction extends Function {
   public FromUnixTimeFunction() {
      super("FROM_UNIXTIME", Types.TIMESTAMP, 1, 2);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] args) throws Exception {
      this.checkArguments(args);
      // A null first argument gives null rather than an error.
      if (isNull(args[0])) return null;
      long unixTime = converter.toLong(args[0], -1L);
      boolean assumeSeconds = true;
      // The optional second argument defaults to true, meaning seconds. Example: 1700000000
      // becomes 1700000000000 ms.
      if (args.length > 1) {
         assumeSeconds = converter.toBoolean(args[1], true);
      }

      if (assumeSeconds) {
         unixTime *= 1000L;
      }

      return this.toDate(unixTime);
   }

   private CalendarDate toDate(long millis) throws Exception {
      try {
         GregorianCalendar cal = new GregorianCalendar();
         cal.setTimeZone(TimeZone.getTimeZone("GMT"));
         cal.setTimeInMillis(millis);
         return new CalendarDate(cal.getTime());
      } catch (Exception e) {
         // Any conversion failure is reported as a Function error carrying the original message.
         throw ErrorFactory.create("Function", e.getMessage(), new Object[0]);
      }
   }
}
