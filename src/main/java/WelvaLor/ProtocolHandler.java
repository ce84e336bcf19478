package WelvaLor;

/**
 * SSH client of CallbackAdapter: SshSessionImpl with its events passed slot for slot to a ProtocolCallback,
 * plus keep-alive and connect retries.
 */
class ProtocolHandler extends SshSessionImpl
{
  ProtocolHandler( ProtocolCallback cb, Object lock )
  {
    super( new SshEventSink()
    {
      public void onExitCode( int code ) { cb.versionSuggested( code ); }
      public void onMessage( int code, String message ) { cb.sessionDiagnostic( code, message ); }
      public void onFlags( int code, int userData, boolean[] flags ) { cb.sessionViewed( code, userData, flags ); }
      public void onPair( String a, String b ) { cb.statementEvent( a, b ); }
      public void onTriple( int code, String a, String b ) { cb.vaultDiagnostic( code, a, b ); }
      public void onProgress( int bits, long size, long position, int userData ) { cb.rowsReceived( bits, size, position, userData ); }
      public void onHostKey( byte[] key, String fingerprint, String type, String host, boolean[] accept ) { cb.tokenReceived( key, fingerprint, type, host, accept ); }
      public void onText( String text ) { cb.statementClosed( text ); }
      public void onSignal( int code ) { cb.sessionClosed( code ); }
      public void onPacket( int acl, long size, int userData, byte[] key ) { cb.dataReceived( acl, size, userData, key ); }
    }, lock );
  }

  public void setKeepAlive( boolean v ) throws SshException { set( "KeepAlive", v ); }
  public void setRetryCount( int v ) throws SshException { set( "RetryCount", v ); }
}
