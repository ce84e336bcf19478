/*
 * Component that reports received data as progress events and holds a text value and two
 * configuration entries. onData passes each chunk to fireProgress with the current progress
 * totals. setText refuses changes while state is 2. getConfigValue handles writetoprogressevent
 * and FileComment and passes any other name to the base class.
 */
package WelvaLor;

import java.io.InputStream;

public class ProgressFileComponent extends ComponentBase implements ProgressSink
{
  private InputStream fileStream = null;
  private String fileComment = "";
  private String text = "";
  private byte[] data = EMPTY_BYTES;
  
  public ProgressFileComponent( Object client, Object owner )
  {
    super( owner );
    if (client instanceof ComponentHost)
      host = (ComponentHost)client;
  }

  /**
   * Copying exactly off to off+len gives the event an array of len bytes that stays valid after
   * the caller reuses buf.
   */
  @Override
  public void onData( byte[] buf, int off, int len )
  { fireProgress( java.util.Arrays.copyOfRange( buf, off, off + len ), len, progressTotal, progressCurrent ); }

  public void setText( String value ) throws SshException
  {
    // State 2 means busy; the change is rejected through fail with code 125.
    if( state == 2 )
      fail( 125, "Component is busy." );
    
    text = normalize( value );
  }

  @Override
  protected String getConfigValue( ConfigEntry entry ) throws SshException
  {
    // For both names, a query returns the current value as text, while a set stores the value and
    // falls through to return an empty string.
    if( entry.isNamed("writetoprogressevent" ) )
    {
      if( entry.isQuery() )
        return "" + isWriteToProgressEvent();
      else
        setWriteToProgressEvent( entry.getBoolean() );
    }
    else if( entry.isNamed("FileComment" ) )
    {
      if( entry.isQuery() )
        return fileComment;
      else
        fileComment = entry.getValue();
    }
    else
      return super.getConfigValue( entry );

    return "";
  }

	@Override
	protected void onReset()
	{
	}
}
