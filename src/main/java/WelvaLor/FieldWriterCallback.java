package WelvaLor;

public interface FieldWriterCallback
{
  void onStatus( int progress, String message );

  void onProgress( long sent, int now );
}
