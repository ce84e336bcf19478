/*
 * SQL function QUARTER, taking exactly one argument. It returns null for a null value; otherwise
 * it converts the value to a calendar date and maps its month to a quarter number.
 */
package WelvaLor;

import java.sql.Types;

public class QuarterFunction extends Function
{
  public QuarterFunction()
  {
    super( "QUARTER", Types.INTEGER, 1, 1 );
  }

  @Override
  public Object evaluate( EvalContext ec, Object[] values ) throws Exception
  {
    checkArguments( values );

    if (isNull( values[ 0 ] ))
      return null;

    CalendarDate date;

    date = toCalendarDate( ec, values[ 0 ], new CalendarDate() );

    int n = date.month();

    // Months 1 to 3 give 1, 4 to 6 give 2, 7 to 9 give 3 and 10 to 12 give 4; for example, month 8
    // fails the first two tests and returns 3. A month outside 1 to 12 raises a Function error.
    if (n > 0)
    {
      if (n <= 3)
        return 1;
      else if (n <= 6)
        return 2;
      else if (n <= 9)
        return 3;
      else if (n <= 12)
        return 4;
      else
        throw ErrorFactory.create( "Function", ErrorFactory.localize( "Month is not a valid value." ), new Object[0] );
    }
    else
      throw ErrorFactory.create( "Function", ErrorFactory.localize( "Month is not a valid value." ), new Object[0] );
  }
}
