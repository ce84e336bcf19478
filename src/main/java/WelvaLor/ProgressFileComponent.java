package WelvaLor;

import java.io.InputStream;

public class ProgressFileComponent extends ComponentBase implements ProgressSink
{
  private InputStream fileStream = null;
  private String fileComment = "";
  private String text = "";
  private byte[] data = EMPTY_BYTES;
  
  public ProgressFileComponent( Object client, Object listener )
  {
    super( listener );
    if (client instanceof ComponentHost)
      host = (ComponentHost)client;
  }

  @Override
  public void onData( byte[] buf, int off, int len )
  { fireProgress( java.util.Arrays.copyOfRange( buf, off, off + len ), len, progressTotal, progressCurrent ); }

  public void setText( String value ) throws SshException
  {
    if( state == 2 )
      fail( 125, "Component is busy." );
    
    text = normalize( value );
  }

  @Override
  protected String getConfigValue( ConfigEntry evt ) throws SshException
  {
    if( evt.isNamed("writetoprogressevent" ) )
    {
      if( evt.isQuery() )
        return "" + isWriteToProgressEvent();
      else
        setWriteToProgressEvent( evt.getBoolean() );
    }
    else if( evt.isNamed("FileComment" ) )
    {
      if( evt.isQuery() )
        return fileComment;
      else
        fileComment = evt.getValue();
    }
    else
      return super.getConfigValue( evt );

    return "";
  }

	@Override
	protected void onReset()
	{
	}
}
