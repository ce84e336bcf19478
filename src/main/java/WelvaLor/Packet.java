package WelvaLor;

/**
 * A framed packet: uint32 big-endian length, one type byte, body. length counts the whole frame.
 */
class Packet
{
  int length;
  int type;
  final byte[] data;

  Packet( int type, byte[] data )
  {
    this.type = type;
    this.data = data;
    this.length = data == null ? 0 : data.length;
  }

  /** Reads length and type from the start of b; limit is the largest frame allowed (0 = any). */
  static Packet readHeader( byte[] b, long limit ) throws Exception
  {
    long n = 4 + ( ( b[0] & 0xFFL ) << 24 | ( b[1] & 0xFF ) << 16 | ( b[2] & 0xFF ) << 8 | ( b[3] & 0xFF ) );
    if( ( limit > 0 && n > limit ) || n > Integer.MAX_VALUE )
      throw new Exception( "Packet too large: " + n + " bytes." );
    Packet p = new Packet( b.length > 4 ? b[4] & 0xFF : -1, null );
    p.length = (int)n;
    return p;
  }
}
