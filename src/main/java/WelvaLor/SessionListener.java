package WelvaLor;

/**
 * The SSH session side of a ChannelBase: carries its requests and data, and receives its results.
 */
interface SessionListener
{
  void sendPtyRequest( ChannelBase channel, String terminalType, int columns, int rows, boolean wantReply, String modes );

  void sendChannelRequest( ChannelRequest request, String type, String command );

  void sendData( ChannelBase channel, byte[] b, int off, int len );

  /** Delivers the data received so far to the request. */
  void processPending();

  String newRequestId();

  void onError( String requestId, int code, String message );

  void onComplete( String requestId, int code, String message, String output );

  void onOutput( String requestId, ChannelBase channel, byte[] bytes );
}
