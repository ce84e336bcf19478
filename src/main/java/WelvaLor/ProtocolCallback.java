package WelvaLor;

/**
 * Events of ProtocolHandler, slot for slot those of SshEventSink (the names do not fit SSH):
 * tokenReceived = host key, statementClosed = stdout, sessionDiagnostic = stderr (1) or log (0),
 * versionSuggested = exit status.
 */
public interface ProtocolCallback
{
  void versionSuggested( int exitStatus );

  void sessionDiagnostic( int code, String message );

  void sessionViewed( int sessionId, int viewBySessionId, boolean[] existsUseResult );

  void statementEvent( String statementId, String sqlEventName );

  void vaultDiagnostic( int sessionId, String vaultName, String diagnosticMessage );

  void rowsReceived( int sessionId, long index, long rowCount, int existsUseResult );

  void tokenReceived( byte[] key, String fingerprint, String type, String host, boolean[] accept );

  void statementClosed( String text );

  void sessionClosed( int sessionId );

  void dataReceived( int sessionId, long diagnosticMessage, int index, byte[] vaultName );
}
