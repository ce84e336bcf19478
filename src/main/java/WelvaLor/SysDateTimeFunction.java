/*
 * SQL function SYSDATETIME, taking no arguments and typed TIMESTAMP. It returns whatever a new
 * CurrentDateTimeFunction evaluates for the same context.
 */
package WelvaLor;

import java.sql.Types;

public class SysDateTimeFunction extends Function
{
  public SysDateTimeFunction()
  {
    super( "SYSDATETIME", Types.TIMESTAMP, 0, 0 );
  }

  @Override
  public Object evaluate( EvalContext ec, Object[] values )
    throws Exception
  {
    checkArguments( values );
    return new CurrentDateTimeFunction().evaluate( ec, values );
  }
}
