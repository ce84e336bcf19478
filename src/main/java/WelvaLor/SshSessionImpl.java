package WelvaLor;

import com.jcraft.jsch.Session;
import java.io.ByteArrayOutputStream;

/**
 * SSH client of SshClient: runs one remote command per call (JSch) and reports the server's key,
 * the output, the errors and the exit status to its SshEventSink.
 */
class SshSessionImpl extends ComponentBase
{
  private final SshEventSink events;

  SshSessionImpl( SshEventSink events, Object owner )
  {
    super( owner );
    this.events = events;
    define( "Password", "" );
    define( "IdentityFile", "" );
  }

  public void setVerbose( boolean v ) throws SshException { set( "Verbose", v ); }
  public void setHostName( String v ) throws SshException { set( "HostName", v ); }
  public void setPort( int v ) throws SshException { set( "Port", v ); }
  public void setUserName( String v ) throws SshException { set( "UserName", v ); }
  public void setCompression( boolean v ) throws SshException { set( "Compression", v ); }
  public void setProxyType( int v ) throws SshException { set( "ProxyType", v ); }
  public void setTimeout( int v ) throws SshException { set( "Timeout", v ); }

  /** ProxyType is 0 (none), 1 (SOCKS5) or 2 (HTTP). */
  @Override
  protected void set( String name, Object value ) throws SshException
  {
    if( !initializing && name.equalsIgnoreCase( "ProxyType" ) && ( (Integer)value < 0 || (Integer)value > 2 ) )
      fail( 201, "Invalid value " + value + " for ProxyType." );
    super.set( name, value );
  }

  /** Runs the command on its own target, or on HostName/Port/UserName for the parts it leaves empty. */
  public void execute( SshCommand cmd ) throws SshException
  {
    synchronized( owner )
    {
      if( state == 2 )
        fail( 125, "Component is busy." );
      state = 2;
      try
      {
        SshRunner r = new SshRunner( (String)get( "IdentityFile" ), null, flag( "Verbose" ) ? 0 : -1 )
        {
          private final ByteArrayOutputStream outText = new ByteArrayOutputStream();

          protected boolean onHostKey( byte[] key, String fingerprint, String type, String host )
          {
            boolean[] accept = { false };
            events.onHostKey( key, fingerprint, type, host, accept );
            return accept[0];
          }

          protected void onOutput( byte[] buf, int len )
          { events.onText( TextUtil.fromUtf8( outText, buf, len ) ); }

          protected void onError( String text )
          { events.onMessage( 1, text ); }

          protected void onLog( int level, String line )
          { events.onMessage( 0, line ); }
        };
        r.timeout = number( "Timeout" );
        r.proxyType = number( "ProxyType" );
        r.retryCount = number( "RetryCount" );
        r.compression = flag( "Compression" );
        r.keepAlive = flag( "KeepAlive" );
        r.password = (String)get( "Password" );
        Session s = r.connect( TextUtil.isNullOrEmpty( cmd.getHost() ) ? (String)get( "HostName" ) : cmd.getHost(),
          cmd.getPort() == 0 ? number( "Port" ) : cmd.getPort(),
          TextUtil.isNullOrEmpty( cmd.getUser() ) ? (String)get( "UserName" ) : cmd.getUser(), null );
        try
        {
          events.onExitCode( r.exec( s, cmd.getCommand(), null ) );
        }
        finally
        {
          s.disconnect();
        }
      }
      finally
      {
        state = 0;
      }
    }
  }
}
