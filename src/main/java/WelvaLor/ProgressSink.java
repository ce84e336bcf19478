package WelvaLor;

public interface ProgressSink
{
  void onData( byte[] buf, int off, int len );
}
