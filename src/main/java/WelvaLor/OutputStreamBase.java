package WelvaLor;

import java.io.OutputStream;

/**
 * OutputStream with a state; its write does not throw IOException.
 */
abstract class OutputStreamBase extends OutputStream
{
  protected int state = 0;

  public int getState()
  { return state; }

  public void setState( int state )
  { this.state = state; }

  @Override
  public void write( int b )
  { write( new byte[]{ (byte)b }, 0, 1 ); }

  @Override
  public abstract void write( byte[] b, int off, int len );
}
