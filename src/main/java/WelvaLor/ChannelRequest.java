package WelvaLor;

/**
 * Receives the data of an open channel.
 */
interface ChannelRequest
{
  void onData( ChannelData data );

  void onExtendedData( ChannelData data );
}
