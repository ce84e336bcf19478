/*
 * Callback interface with five event methods, covering flags, an index, a header, names and byte
 * chunks.
 */
package WelvaLor;

public interface ByteStreamListener
{
  void onFlags( int type, boolean[] args );
  void onIndex( int type );
  void onHeader( String channels, int pid, int numOps, String uid, boolean[] index );
  void onNames( String[] slidingFlags, boolean[] trailingFlags );
  void onChunk( byte[] slidingInds, String name, long descIndex, int result );
}
