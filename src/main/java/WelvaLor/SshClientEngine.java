package WelvaLor;

/**
 * Settings of OdbcLogger.
 */
class SshClientEngine extends ComponentBase
{
  private final SshClientEvents events;

  SshClientEngine( SshClientEvents events, Object owner )
  {
    super( owner );
    this.events = events;
  }

  public void setAutoDetect( boolean v ) throws SshException { set( "AutoDetect", v ); }
  public void setLocalPort( int v ) throws SshException { set( "LocalPort", v ); }
  public void setTimeout( int v ) throws SshException { set( "Timeout", v ); }
}
