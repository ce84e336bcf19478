package WelvaLor;

/**
 * Settings of FieldWriterAdapter.
 */
class FieldWriter extends ComponentBase
{
  private final FieldWriterCallback events;

  FieldWriter( FieldWriterCallback events, Object owner )
  {
    super( owner );
    this.events = events;
  }

  public void setOverwrite( boolean v ) throws SshException { set( "Overwrite", v ); }
  public void setInputFile( String v ) throws SshException { set( "InputFile", v ); }
  public void setKey( byte[] v ) throws SshException { set( "Key", v ); }
  public void setInputMessage( byte[] v ) throws SshException { set( "InputMessage", v ); }
  public void setOutputMessage( byte[] v ) throws SshException { set( "OutputMessage", v ); }
  public void setKeyPassword( String v ) throws SshException { set( "KeyPassword", v ); }
  public void setOutputFile( String v ) throws SshException { set( "OutputFile", v ); }
  public void setUseHex( boolean v ) throws SshException { set( "UseHex", v ); }
  public void setEncodeOutput( boolean v ) throws SshException { set( "EncodeOutput", v ); }
}
