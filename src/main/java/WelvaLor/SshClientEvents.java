package WelvaLor;

public interface SshClientEvents
{
  void onError( int code, String description );

  void onLog( int level, String message, String logType );

  void onStatusReport( int code, String text, int value, String detail, boolean flag );

  void onServerAuthentication( String host, int port, byte[] hostKey, String fingerprint, String keyAlgorithm, String certificate, boolean[] accept );

  void onStatusMessage( String source, int code, String message );
}
