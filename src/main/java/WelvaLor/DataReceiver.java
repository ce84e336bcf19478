package WelvaLor;

interface DataReceiver
{
  void receive( byte[] bytes, int offset, int length );
}
