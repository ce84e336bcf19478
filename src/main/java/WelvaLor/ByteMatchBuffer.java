package WelvaLor;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Received bytes kept for prompt matching; retain() keeps the last chunk so that a match can span two chunks.
 */
class ByteMatchBuffer
{
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  public void clear()
  { bytes.reset(); }

  public void append( byte[] b )
  { bytes.write( b, 0, b.length ); }

  public byte[] getBytes()
  { return bytes.toByteArray(); }

  public void retain( byte[] last )
  {
    bytes.reset();
    append( last );
  }

  /** Whether buf ends with pat. */
  public static boolean matches( byte[] buf, byte[] pat )
  {
    return buf.length >= pat.length && Arrays.equals( buf, buf.length - pat.length, buf.length, pat, 0, pat.length );
  }
}
