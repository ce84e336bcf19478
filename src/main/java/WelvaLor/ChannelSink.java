package WelvaLor;

/**
 * Settings of ChannelSinkAdapter: those of FieldWriter plus the cipher.
 */
class ChannelSink extends FieldWriter
{
  ChannelSink( ChannelSinkCallback events, Object owner )
  { super( events, owner ); }

  public void setAlgorithm( int v ) throws SshException { set( "Algorithm", v ); }
  public void setKeySize( int v ) throws SshException { set( "KeySize", v ); }
  public void setCipherMode( int v ) throws SshException { set( "CipherMode", v ); }
}
