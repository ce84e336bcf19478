package WelvaLor;

/**
 * Events of SshSessionImpl: onHostKey(key, fingerprint, type, host, accept), onText(stdout),
 * onMessage(1, stderr) and onMessage(0, log line), onExitCode(exit status).
 */
public interface SshEventSink
{
  void onExitCode( int code );

  void onMessage( int code, String message );

  void onFlags( int code, int userData, boolean[] flags );

  void onPair( String credential1, String credential2 );

  void onTriple( int code, String version, String clientId );

  void onProgress( int bits, long size, long position, int userData );

  void onHostKey( byte[] key, String fingerprint, String type, String host, boolean[] accept );

  void onText( String text );

  void onSignal( int code );

  void onPacket( int acl, long size, int userData, byte[] key );
}
