/*
 * Wraps a ChannelSink and uses itself as the sink's callback. It loads the sink with empty or zero
 * defaults while the sink's initializing flag is raised, and relays the sink's status and progress
 * events to an optional listener. convert passes a setting string straight through to the sink's
 * config.
 */
package WelvaLor;

public class ChannelSinkAdapter implements ChannelSinkCallback
{
  private ChannelSink writer = null;
  private ChannelSinkListener listener = null;

  public ChannelSinkAdapter()
  { this( null ); }

  public ChannelSinkAdapter( ChannelSinkListener listener )
  { this( listener, null ); }

  public ChannelSinkAdapter( ChannelSinkListener listener, Object reference )
  {
    this.listener = listener;

    try
    {
      // A null reference is replaced by this adapter, so the sink always receives a non-null
      // reference object.
      writer = new ChannelSink( this, reference == null ? this : reference );
      // Held true only while the default setters below run.
      writer.initializing = true;
      
      writer.setOverwrite( false );
      writer.setAlgorithm( 0 );
      writer.setKeySize( 0 );
      writer.setInputFile( "" );
      writer.setKey( new byte[]{} );
      writer.setInputMessage( new byte[]{} );
      writer.setOutputMessage( new byte[]{} );
      writer.setKeyPassword( "" );
      writer.setOutputFile( "" );
      writer.setUseHex( false );
      writer.setCipherMode( 0 );
      writer.setEncodeOutput( false );
    }
    catch( SshException ex ) {  }
  
    // Cleared even when a setter above threw, because the empty catch lets the constructor carry
    // on.
    writer.initializing = false;
  }

  /**
   * Any SshException from config is rethrown unchecked as RuntimeSshException, so callers need no
   * throws clause.
   */
  public String convert( String setting )
  {
    try
    {
      return writer.config( setting );
    }
    catch( SshException ex )
    { throw new RuntimeSshException( ex ); }
  }

  /**
   * With no listener supplied, status and progress events are simply dropped.
   */
  @Override
  public void onStatus( int progress, String message )
  {
    if (listener != null)
    {
      listener.onStatus(progress, message);
    }
  }

  @Override
  public void onProgress( long sent, int now )
  {
    if (listener != null)
    {
      listener.onProgress(sent, now);
    }
  }
}
