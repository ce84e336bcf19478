package WelvaLor;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Connects with JSch and runs remote commands; the subclass receives the host key, output, errors and log.
 */
abstract class SshRunner
{
  final JSch jsch = new JSch();
  int timeout;
  int proxyType;
  int retryCount;
  int bufferSize = 2048;
  boolean compression;
  boolean keepAlive;
  String password = "";
  private boolean rejected;

  /** @param logLevel lowest JSch log level passed to onLog, or -1 for no log */
  SshRunner( String identityFile, byte[] keyData, int logLevel ) throws SshException
  {
    try
    {
      if( !TextUtil.isNullOrEmpty( identityFile ) )
        jsch.addIdentity( identityFile );
      if( keyData != null && keyData.length > 0 )
        jsch.addIdentity( "KeyData", keyData, null, null );
    }
    catch( JSchException ex )
    { throw new SshException( 301, ex.getMessage() ); }
    for( String name : new String[]{ "id_ed25519", "id_ecdsa", "id_rsa" } )
    {
      File f = new File( System.getProperty( "user.home" ), ".ssh/" + name );
      try
      {
        if( f.isFile() )
          jsch.addIdentity( f.getPath() );
      }
      catch( JSchException ex )
      { onLog( Logger.WARN, f + ": " + ex.getMessage() ); }
    }
    jsch.setHostKeyRepository( new KeyCheck() );
    if( logLevel >= 0 )
      jsch.setInstanceLogger( new Logger()
      {
        public boolean isEnabled( int level ) { return level >= logLevel; }
        public void log( int level, String message ) { onLog( level, message ); }
      } );
  }

  /** Returns false to reject the server's key. */
  protected abstract boolean onHostKey( byte[] key, String fingerprint, String type, String host );

  protected abstract void onOutput( byte[] buf, int len );

  protected abstract void onError( String text );

  protected abstract void onLog( int level, String line );

  Session connect( String host, int port, String user, UserInfo ui ) throws SshException
  {
    if( TextUtil.isNullOrEmpty( host ) )
      throw new SshException( 301, "HostName is not set." );
    JSchException last = null;
    for( int i = 0; i <= Math.max( retryCount, 0 ); i++ )
    {
      rejected = false;
      try
      {
        Session s = jsch.getSession( TextUtil.isNullOrEmpty( user ) ? System.getProperty( "user.name" ) : user, host, port == 0 ? 22 : port );
        s.setConfig( "StrictHostKeyChecking", "yes" );
        if( !TextUtil.isNullOrEmpty( password ) )
          s.setPassword( TextUtil.toBytes( password ) );
        if( ui != null )
          s.setUserInfo( ui );
        if( compression )
        {
          s.setConfig( "compression.s2c", "zlib@openssh.com,zlib,none" );
          s.setConfig( "compression.c2s", "zlib@openssh.com,zlib,none" );
        }
        if( keepAlive )
          s.setServerAliveInterval( 15000 );
        if( proxyType == 1 )
          s.setProxy( new ProxySOCKS5( System.getProperty( "socksProxyHost" ), Integer.getInteger( "socksProxyPort", 1080 ) ) );
        else if( proxyType == 2 )
          s.setProxy( new ProxyHTTP( System.getProperty( "https.proxyHost" ), Integer.getInteger( "https.proxyPort", 443 ) ) );
        s.connect( timeout * 1000 );
        return s;
      }
      catch( JSchException ex )
      {
        if( rejected )
          throw new SshException( 302, "Server host key rejected." );
        last = ex;
      }
    }
    throw new SshException( 301, last.getMessage() );
  }

  /** Runs the command with the given stdin and returns its exit status. */
  int exec( Session s, String command, byte[] stdin ) throws SshException
  {
    ChannelExec ch = null;
    try
    {
      ch = (ChannelExec)s.openChannel( "exec" );
      ch.setCommand( command );
      ch.setInputStream( new ByteArrayInputStream( stdin == null ? ComponentBase.EMPTY_BYTES : stdin ) );
      InputStream out = ch.getInputStream();
      InputStream err = ch.getErrStream();
      ch.connect( timeout * 1000 );
      long end = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : Long.MAX_VALUE;
      byte[] buf = new byte[bufferSize];
      ByteArrayOutputStream errText = new ByteArrayOutputStream();
      int n;
      // both streams in one loop: reading one to its end first can block the other
      while( true )
      {
        if( out.available() > 0 && ( n = out.read( buf ) ) > 0 )
          onOutput( buf, n );
        else if( err.available() > 0 && ( n = err.read( buf ) ) > 0 )
          onError( TextUtil.fromUtf8( errText, buf, n ) );
        else if( ch.isClosed() )
        {
          if( out.available() == 0 && err.available() == 0 )
            break;
        }
        else if( System.currentTimeMillis() > end )
          throw new SshException( 301, "Timeout." );
        else
          Thread.sleep( 10 );
      }
      return ch.getExitStatus();
    }
    catch( JSchException | IOException ex )
    { throw new SshException( 301, ex.getMessage() ); }
    catch( InterruptedException ex )
    { throw new SshException( ex ); }
    finally
    {
      if( ch != null )
        ch.disconnect();
    }
  }

  /** Passes every server key to onHostKey; nothing is stored. */
  private class KeyCheck implements HostKeyRepository
  {
    public int check( String host, byte[] key )
    {
      try
      {
        HostKey hk = new HostKey( host, key );
        rejected = !onHostKey( key, hk.getFingerPrint( jsch ), hk.getType(), host );
      }
      catch( JSchException ex )
      { rejected = true; }
      return rejected ? NOT_INCLUDED : OK;
    }

    public void add( HostKey hostkey, UserInfo ui ) { }
    public void remove( String host, String type ) { }
    public void remove( String host, String type, byte[] key ) { }
    public String getKnownHostsRepositoryID() { return "listener"; }
    public HostKey[] getHostKey() { return new HostKey[0]; }
    public HostKey[] getHostKey( String host, String type ) { return new HostKey[0]; }
  }
}
