package WelvaLor;

/**
 * A byte transport: sends bytes, and passes received bytes to its receiver.
 */
interface Transport
{
  void setReceiver( DataReceiver receiver );

  void send( byte[] b, int off, int len );
}
