/*
 * Frames a Transport's byte stream into Packets. The receiver installed in the constructor appends
 * incoming bytes to a buffer, and readMessage cuts one whole packet off the front once enough
 * bytes have arrived, keeping the rest. Writes go straight to the transport without framing.
 */
package WelvaLor;

import java.io.ByteArrayOutputStream;

final class PacketFramer
{
  private final Transport transport;

  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  /**
   * Passed to Packet.readHeader on every read; it stays 0 until setMaxLength is called.
   */
  private long maxLength = 0L;

  public PacketFramer(Transport transport)
  {
    this.transport = transport;

    transport.setReceiver( new BufferSink(buffer) );
  }

  public void setMaxLength(long maxLength)
  {
    this.maxLength = maxLength;
  }

  public void write(byte[] bytes, int offset, int length)
  {
    transport.send(bytes, offset, length);
  }

  // returns null if a complete packet has not been received
  public Packet readMessage() throws Exception
  {
    // Fewer than 4 bytes cannot hold a header, so nothing is parsed yet. At most one packet is
    // returned per call, so callers call again to drain further buffered packets.
    if ( buffer.size() < 4 )
    {
      return null;
    }

    byte[] bytes = buffer.toByteArray();

    Packet incoming = Packet.readHeader(bytes, maxLength);

    // The header's length covers the whole packet from offset 0. Example: 10 buffered bytes with
    // length 6 give a 6-byte packet and 4 carried bytes; with length 12 the carry is -2, so null
    // is returned and the bytes stay buffered.
    int usedLength = incoming.length;
    int carryLength = bytes.length - usedLength;
    if ( carryLength < 0 )
    {
      return null;
    }

    byte[] usedBytes = new byte[usedLength];
    System.arraycopy(bytes, 0, usedBytes, 0, usedLength);

    Packet result = new Packet(
      incoming.type, usedBytes
    );

    // Only the carried bytes remain, so the next read starts at the following packet's header.
    buffer.reset();
    buffer.write(bytes, usedLength, carryLength);

    return result;
  }

  class BufferSink implements DataReceiver
  {
    private ByteArrayOutputStream sink;

    public BufferSink(ByteArrayOutputStream sink)
    {
      this.sink = sink;
    }

    @Override
    public void receive( byte[] bytes, int offset, int length )
    {
      sink.write( bytes, offset, length );
    }
  }
}
