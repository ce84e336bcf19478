package WelvaLor;

interface ByteFilter
{
  byte[] apply( byte[] bytes );
}
