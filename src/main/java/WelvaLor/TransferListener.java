package WelvaLor;

public interface TransferListener
{
  void onProgress( int current, int total, boolean[] cancel );

  void onObject( int index, String name, String modified, long size, String etag, String owner, String storageClass );
}
