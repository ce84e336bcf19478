package WelvaLor;

import com.jcraft.jsch.Session;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SSH batch of SettingsWrapper: entries (remote commands with their own target and stdin) are queued,
 * then run in order by flush(); sessions are kept per user@host:port until release().
 */
class SshComponent extends ComponentBase
{
  private final SettingsEvents events;
  private final Map<String, SshEntry> entries = new LinkedHashMap<>();
  private final Map<String, Session> sessions = new HashMap<>();
  private int count = 0;

  SshComponent( SettingsEvents events, Object owner )
  {
    super( owner );
    this.events = events;
  }

  public void setVerbose( boolean v ) throws SshException { set( "Verbose", v ); }
  public void setTimeout( int v ) throws SshException { set( "Timeout", v ); }
  public void setCompression( boolean v ) throws SshException { set( "Compression", v ); }
  public void setKeyData( byte[] v ) throws SshException { set( "KeyData", v ); }
  public void setBufferSize( int v ) throws SshException { set( "BufferSize", v ); }
  public void setRetryCount( int v ) throws SshException { set( "RetryCount", v ); }
  public void setBoolOption( boolean v ) throws SshException { set( "BoolOption", v ); }
  public void setAcceptData( boolean v ) throws SshException { set( "AcceptData", v ); }
  public void setIntOption( int v ) throws SshException { set( "IntOption", v ); }
  public void setFlag( boolean v ) throws SshException { set( "Flag", v ); }
  public void setMode( int v ) throws SshException { set( "Mode", v ); }
  public void setLevel( int v ) throws SshException { set( "Level", v ); }

  public Map<String, SshEntry> getEntries() { return entries; }

  /** Number of entries. */
  public int getSize() { return entries.size(); }

  /** Queues a command under the name "1", "2", ...; nothing runs until flush(). */
  public void addEntry( SshCommand cmd ) throws SshException
  {
    if( state == 2 )
      fail( 125, "Component is busy." );
    entries.put( String.valueOf( ++count ), new SshEntry( cmd ) );
  }

  /** Appends stdin bytes to a queued entry. */
  public void writeBytes( String name, byte[] b, int off, int len ) throws SshException
  {
    SshEntry e = entries.get( name );
    if( e == null || e.done )
      fail( 203, "No queued entry \"" + name + "\"." );
    e.input.write( b, off, len );
  }

  /** Runs the queued entries in order. */
  public void flush() throws SshException
  {
    synchronized( owner )
    {
      if( state == 2 )
        fail( 125, "Component is busy." );
      state = 2;
      try
      {
        for( Map.Entry<String, SshEntry> e : entries.entrySet() )
          if( !e.getValue().done )
            run( e.getKey(), e.getValue() );
      }
      finally
      {
        state = 0;
      }
    }
  }

  private void run( String name, SshEntry e ) throws SshException
  {
    boolean accept = flag( "AcceptData" );
    SshRunner r = new SshRunner( null, (byte[])get( "KeyData" ), flag( "Verbose" ) ? number( "Level" ) : -1 )
    {
      protected boolean onHostKey( byte[] key, String fingerprint, String type, String host )
      {
        boolean[] ok = { false };
        events.onServerAuthentication( name, key, fingerprint, type, host, ok );
        return ok[0];
      }

      protected void onOutput( byte[] buf, int len )
      {
        e.output.write( buf, 0, len );
        if( accept )
          events.onData( name, Arrays.copyOf( buf, len ), false );
      }

      protected void onError( String text )
      { events.onNotify( name, text ); }

      protected void onLog( int level, String line )
      { events.onLog( name, level, line ); }
    };
    r.timeout = number( "Timeout" );
    r.retryCount = number( "RetryCount" );
    r.bufferSize = number( "BufferSize" ) > 0 ? number( "BufferSize" ) : 2048;
    r.compression = flag( "Compression" );
    SshCommand c = e.command;
    String key = c.getUser() + "@" + c.getHost() + ":" + c.getPort();
    try
    {
      Session s = sessions.get( key );
      if( s == null || !s.isConnected() )
      {
        s = r.connect( c.getHost(), c.getPort(), c.getUser(), null );
        sessions.put( key, s );
      }
      e.exitStatus = r.exec( s, c.getCommand(), e.input.toByteArray() );
      e.done = true;
    }
    catch( SshException ex )
    {
      events.onError( name, ex.getCode(), ex.getMessage() );
      throw ex;
    }
    if( accept )
      events.onData( name, EMPTY_BYTES, true );
    events.onStatus( name, e.exitStatus, "exit" );
  }

  /** Closes the cached sessions. */
  public void release() throws SshException
  {
    for( Session s : sessions.values() )
      s.disconnect();
    sessions.clear();
  }

  @Override
  protected void onReset()
  {
    super.onReset();
    sessions.values().forEach( Session::disconnect );
    sessions.clear();
    entries.clear();
    count = 0;
  }
}
