package WelvaLor;

/**
 * Settings of CryptoWrapper.
 */
class CryptoComponent extends ComponentBase
{
  private final CryptoEvents events;

  CryptoComponent( CryptoEvents events, Object owner )
  {
    super( owner );
    this.events = events;
  }

  public void setVerbose( boolean v ) throws SshException { set( "Verbose", v ); }
  public void setOverwrite( boolean v ) throws SshException { set( "Overwrite", v ); }
  public void setInputData( byte[] v ) throws SshException { set( "InputData", v ); }
  public void setUseSalt( boolean v ) throws SshException { set( "UseSalt", v ); }
  public void setAlgorithm( String v ) throws SshException { set( "Algorithm", v ); }
  public void setCipherMode( int v ) throws SshException { set( "CipherMode", v ); }
  public void setInputFile( String v ) throws SshException { set( "InputFile", v ); }
  public void setKeyData( byte[] v ) throws SshException { set( "KeyData", v ); }
  public void setOutputFile( String v ) throws SshException { set( "OutputFile", v ); }
  public void setKeyFormat( String v ) throws SshException { set( "KeyFormat", v ); }
  public void setHashAlgorithm( String v ) throws SshException { set( "HashAlgorithm", v ); }
  public void setUseHex( boolean v ) throws SshException { set( "UseHex", v ); }
  public void setStrict( boolean v ) throws SshException { set( "Strict", v ); }
}
