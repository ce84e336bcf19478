package WelvaLor;

import java.sql.Types;

/**
 * Decodes Base64-encoded text.
 */
public class Base64DecodeFunction extends Function
{
  /**
   * Constructor.
   */
  public Base64DecodeFunction()
  {
    super("BASE64_DECODE", Types.VARBINARY, 1, 1);
  }

  /**
   * Evaluates the function.
   *
   * @param context evaluation context
   * @param args    arguments as an array of Objects
   *
   * @return value of the node
   * @throws Exception error performing operation
   */
  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception
  {
    // validate arguments
    checkArguments(args);

    // a null or empty argument returns an empty string
    Object value = args[0];
    if (isEmptyValue(value))
    {
      return "";
    }

    String base64Text;
    if (value instanceof byte[])
    {
      // get the byte array of the column's contents
      byte[] base64Bytes = (byte[])args[0];

      // convert the bytes to text
      base64Text = Base64Codec.fromBytes(base64Bytes);
    }
    else if (value instanceof String)
    {
      // get string that has results of a database query or is static text
      base64Text = (String)args[0];

      base64Text = Base64Codec.clean(base64Text);
    }
    else
    {
      // unsupported column type passed into function
      ErrorInfo errorInfo = new ErrorInfo.Builder().code(327684)
        .message("BASE64_DECODE requires a byte array or String as input.")
        .build();
      throw FunctionException.wrap(errorInfo);
    }

    // return the decoded value
    return Base64Codec.decode(base64Text);
  }
}
