package WelvaLor;

/**
 * Error of a component or an SSH operation, with a code.
 */
public class SshException extends Exception
{
  private final int code;

  public SshException( int code, String message )
  {
    super( message );
    this.code = code;
  }

  public SshException( Throwable cause )
  {
    super( cause.getMessage(), cause );
    this.code = 1;
  }

  public int getCode()
  { return code; }
}
