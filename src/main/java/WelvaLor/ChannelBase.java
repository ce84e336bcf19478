package WelvaLor;

import java.io.ByteArrayOutputStream;

/**
 * Base of the channel requests: terminal (pty) settings, the command, the received output and the prompt flag.
 */
abstract class ChannelBase extends OutputStreamBase implements ChannelRequest, ChannelState
{
  public static final byte[] EMPTY_BYTES = LineSeparators.EMPTY_BYTES;

  protected final String name;
  protected SessionListener session = null;
  protected boolean async = false;
  protected String requestId = null;
  protected SshException error = null;

  private boolean ptyEnabled = true;
  private String terminalType = "vt100";
  private int terminalColumns = 80;
  private int terminalRows = 24;
  private boolean ptyWantReply = false;
  private byte[] terminalModes = EMPTY_BYTES;
  private String command = "";
  private StringBuilder output = new StringBuilder();
  private final ByteArrayOutputStream input = new ByteArrayOutputStream();
  private boolean promptFound = false;

  ChannelBase( String name )
  { this.name = name; }

  public void setPtyEnabled( boolean v ) { ptyEnabled = v; }
  public boolean isPtyEnabled() { return ptyEnabled; }
  public void setTerminalType( String v ) { terminalType = v; }
  public String getTerminalType() { return terminalType; }
  public void setTerminalColumns( int v ) { terminalColumns = v; }
  public int getTerminalColumns() { return terminalColumns; }
  public void setTerminalRows( int v ) { terminalRows = v; }
  public int getTerminalRows() { return terminalRows; }
  public void setPtyWantReply( boolean v ) { ptyWantReply = v; }
  public boolean getPtyWantReply() { return ptyWantReply; }
  public void setTerminalModes( byte[] v ) { terminalModes = v; }
  public byte[] getTerminalModes() { return terminalModes; }
  public void setCommand( String v ) { command = v; }
  public String getCommand() { return command; }
  public String getOutput() { return output.toString(); }
  public void setOutput( String v ) { output = new StringBuilder( v ); }
  public String getLineTerminator() { return "\n"; }
  public boolean isPromptFound() { return promptFound; }
  public void setPromptFound( boolean v ) { promptFound = v; }

  /** Clears the command, the output and the request state. */
  public void reset()
  {
    command = "";
    output.setLength( 0 );
    promptFound = false;
    requestId = null;
    error = null;
    state = 0;
  }

  /** Sends this request on the session. */
  public void configure( SessionListener session )
  { this.session = session; }

  public void copyFrom( ChannelState state )
  {
    ChannelBase other = (ChannelBase)state;
    ptyEnabled = other.ptyEnabled;
    terminalType = other.terminalType;
    terminalColumns = other.terminalColumns;
    terminalRows = other.terminalRows;
    ptyWantReply = other.ptyWantReply;
    terminalModes = other.terminalModes;
    command = other.command;
    async = other.async;
  }

  public abstract void poll() throws SshException;

  /** Sends bytes to the remote side. */
  @Override
  public void write( byte[] b, int off, int len )
  {
    promptFound = false;
    session.sendData( this, b, off, len );
  }

  public void send( byte[] b )
  { write( b, 0, b.length ); }

  public abstract void dispatchOutput( byte[] bytes );

  /** Appends received bytes to the output and passes them on. */
  public void onInput( byte[] bytes )
  {
    output.append( TextUtil.fromUtf8( input, bytes, bytes.length ) );
    dispatchOutput( bytes );
  }
}
