package WelvaLor;

public interface CryptoEvents
{
  void onError( int code, String message );

  void onLog( int level, String message, String logType );

  void onStatus( String first, String second, String third, String fourth );

  void onData( String first, String second, String third, byte[] data );
}
