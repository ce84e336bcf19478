/*
 * Callback interface for server session events. An implementer receives messages, warnings, errors
 * and status values, identification and version strings, key operations and exit status. It also
 * receives challenges and prompts, the client name, agent forwarding settings and channel
 * requests, each through its own method.
 */
package WelvaLor;

public interface ServerEventListener
{
  void onMessage( int type, String charset );
  void onWarning( int type, String charset );
  void onStatus( int value );
  void onError( int type, String charset );
  void onIdentification( String name, String version );
  void onServerVersion( String version, String sshAppName );
  void onKeyOperation( String op, String publicKey, String what, String signature );
  void onExitStatus( String exitCode, String signal, String signalName,
          String errorMessage, String languageTag, boolean coreDumped );
  void onChallenge( String challenge, String name, String instruction, byte[] passwdList );
  void onKeyboardPrompt( byte[] data, String name, String instruction, String prompt, boolean[] extensions );
  void onClientName( String clientName );
  void onAgentForwarding( int forwardSSHAgent );
  void onAuthPrompts( String name, String[] prompts, String instruction, boolean[] echo );
  void onChannelRequest( int request, long wid, int retval, byte[] data );
}
