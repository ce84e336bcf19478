package WelvaLor;

/**
 * Unchecked carrier of an SshException; getCause() returns it.
 */
public class RuntimeSshException extends RuntimeException
{
  public RuntimeSshException( SshException cause )
  { super( cause.getMessage(), cause ); }
}
