package WelvaLor;

import java.sql.Types;

/**
 * DAYOFMONTH function; the work is done by DayOfMonthCalc.
 */
public class DayOfMonthFunction extends Function
{
  /**
   * Object used to do the actual calculation.
   */
  private DayOfMonthCalc calc;

  /**
   * Constructor.
   */
  public DayOfMonthFunction()
  {
    super("DAYOFMONTH", Types.INTEGER, 1, 1);
    this.calc = new DayOfMonthCalc();
  }

  /**
   * Evaluates the function.
   *
   * @param context evaluation context
   * @param args    arguments as an array of Objects
   *
   * @return value of the function
   * @throws Exception error performing operation
   */
  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception
  {
    // return day of month
    return this.calc.evaluate(context, args);
  }
}
