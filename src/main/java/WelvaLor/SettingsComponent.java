package WelvaLor;

/**
 * Settings of OdbcConfigurator.
 */
class SettingsComponent extends ComponentBase
{
  private final ConfiguratorEvents events;

  SettingsComponent( ConfiguratorEvents events, Object owner )
  {
    super( owner );
    this.events = events;
  }

  public void setAutoDetect( boolean v ) throws SshException { set( "AutoDetect", v ); }
  public void setHost( String v ) throws SshException { set( "Host", v ); }
  public void setUser( String v ) throws SshException { set( "User", v ); }
  public void setPassword( String v ) throws SshException { set( "Password", v ); }
  public void setDomain( String v ) throws SshException { set( "Domain", v ); }
  public void setPath( String v ) throws SshException { set( "Path", v ); }
  public void setQuery( String v ) throws SshException { set( "Query", v ); }
  public void setScope( String v ) throws SshException { set( "Scope", v ); }
  public void setPort( int v ) throws SshException { set( "Port", v ); }
  public void setToken( String v ) throws SshException { set( "Token", v ); }
  public void setMode( int v ) throws SshException { set( "Mode", v ); }
  public void setData( byte[] v ) throws SshException { set( "Data", v ); }
  public void setRealm( String v ) throws SshException { set( "Realm", v ); }
  public void setHeader( String v ) throws SshException { set( "Header", v ); }
  public void setTimeout( int v ) throws SshException { set( "Timeout", v ); }
}
