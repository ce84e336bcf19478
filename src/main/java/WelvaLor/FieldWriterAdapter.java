/*
 * Wraps a FieldWriter with itself as callback and resets it to empty defaults while initializing
 * is set. It relays the writer's status and progress events to an optional listener, and convert
 * forwards a setting string to the writer's config.
 */
package WelvaLor;

public class FieldWriterAdapter implements FieldWriterCallback
{
  private FieldWriter writer = null;
  private FieldWriterListener listener = null;

  public FieldWriterAdapter()
  { this( null ); }

  public FieldWriterAdapter( FieldWriterListener listener )
  { this( listener, null ); }
  
  public FieldWriterAdapter( FieldWriterListener listener, Object reference )
  {
    this.listener = listener;

    try
    {
      // A null reference is replaced by this adapter, so the writer never receives null here.
      writer = new FieldWriter( this, reference == null ? this : reference );
      writer.initializing = true;
      
      writer.setOverwrite( false );
      writer.setInputFile( "" );
      writer.setKey( new byte[]{} );
      writer.setInputMessage( new byte[]{} );
      writer.setOutputMessage( new byte[]{} );
      writer.setKeyPassword( "" );
      writer.setOutputFile( "" );
      writer.setUseHex( false );
      writer.setEncodeOutput( false );
    }
    catch( SshException ex ) {  }
  
    // Cleared even if a setter threw, because the empty catch lets construction continue.
    writer.initializing = false;
  }

  /**
   * SshException from config is rethrown unchecked as RuntimeSshException.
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

  @Override
  public void onStatus( int progress, String message )
  {
    // Events are dropped when no listener was given.
    if (listener != null)
      listener.onStatus( progress, message );
  }

  @Override
  public void onProgress( long sent, int now )
  {
    if (listener != null)
      listener.onProgress( sent, now );
  }
}
