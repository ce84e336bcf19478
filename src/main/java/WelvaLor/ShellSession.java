package WelvaLor;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * SessionListener over a JSch shell channel of a connected session. Keeps the received text,
 * the last error and the last completed output.
 */
class ShellSession implements SessionListener
{
  private final Session session;
  private final int timeout;
  private ChannelShell channel = null;
  private InputStream in;
  private InputStream ext;
  private OutputStream out;
  private ChannelRequest request;
  private int lastId = 0;
  final StringBuilder received = new StringBuilder();
  SshException lastError = null;
  String lastOutput = null;

  /** @param timeout seconds to wait for data, 0 for no limit */
  ShellSession( Session session, int timeout )
  {
    this.session = session;
    this.timeout = timeout;
  }

  private ChannelShell channel()
  {
    try
    {
      if( channel == null )
      {
        channel = (ChannelShell)session.openChannel( "shell" );
        channel.setPty( false );
        in = channel.getInputStream();
        ext = channel.getExtInputStream();
        out = channel.getOutputStream();
      }
      return channel;
    }
    catch( JSchException | IOException ex )
    { throw new RuntimeSshException( new SshException( 301, ex.getMessage() ) ); }
  }

  @Override
  public void sendPtyRequest( ChannelBase ch, String terminalType, int columns, int rows, boolean wantReply, String modes )
  {
    channel().setPty( true );
    channel.setPtyType( terminalType, columns, rows, 0, 0 );
    if( !modes.isEmpty() )
      channel.setTerminalMode( TextUtil.toBytes( modes ) );
  }

  @Override
  public void sendChannelRequest( ChannelRequest request, String type, String command )
  {
    this.request = request;
    try
    {
      channel().connect( timeout * 1000 );
    }
    catch( JSchException ex )
    { throw new RuntimeSshException( new SshException( 301, ex.getMessage() ) ); }
  }

  @Override
  public void sendData( ChannelBase ch, byte[] b, int off, int len )
  {
    try
    {
      out.write( b, off, len );
      out.flush();
    }
    catch( IOException ex )
    { throw new RuntimeSshException( new SshException( 301, ex.getMessage() ) ); }
  }

  @Override
  public void processPending()
  {
    long end = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : Long.MAX_VALUE;
    byte[] buf = new byte[4096];
    try
    {
      while( true )
      {
        int n;
        if( in.available() > 0 && ( n = in.read( buf ) ) > 0 )
        {
          request.onData( new ChannelData( Arrays.copyOf( buf, n ), 0 ) );
          return;
        }
        if( ext.available() > 0 && ( n = ext.read( buf ) ) > 0 )
        {
          request.onExtendedData( new ChannelData( Arrays.copyOf( buf, n ), 1 ) );
          return;
        }
        if( channel.isClosed() )
          throw new SshException( 301, "Channel closed." );
        if( System.currentTimeMillis() > end )
          throw new SshException( 301, "Timeout." );
        Thread.sleep( 10 );
      }
    }
    catch( SshException ex )
    { throw new RuntimeSshException( ex ); }
    catch( IOException | InterruptedException ex )
    { throw new RuntimeSshException( new SshException( ex ) ); }
  }

  @Override
  public String newRequestId()
  { return String.valueOf( ++lastId ); }

  @Override
  public void onError( String requestId, int code, String message )
  { lastError = new SshException( code, message ); }

  @Override
  public void onComplete( String requestId, int code, String message, String output )
  { lastOutput = output; }

  @Override
  public void onOutput( String requestId, ChannelBase ch, byte[] bytes )
  { received.append( TextUtil.fromBytes( bytes ) ); }
}
