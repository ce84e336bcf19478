package WelvaLor;

/**
 * Receives the progress of a component.
 */
public interface ComponentHost
{
  void onProgress( byte[] data, long total, long current );
}
