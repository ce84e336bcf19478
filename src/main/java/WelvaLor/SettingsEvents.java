package WelvaLor;

/**
 * Events of SshComponent, keyed by entry name.
 */
public interface SettingsEvents
{
  void onStatus( String name, int code, String text );

  void onPrompt( String name, int code, boolean[] answers );

  void onData( String name, byte[] bytes, boolean last );

  void onError( String name, int code, String text );

  void onLog( String name, int level, String text );

  void onMessage( String message );

  void onServerAuthentication( String name, byte[] key, String fingerprint, String type, String host, boolean[] accept );

  void onInteractivePrompt( String name, String first, String second, int[] counts, String[] prompts, String[] echoes, String[] responses );

  void onNotify( String name, String text );
}
