package WelvaLor;

/**
 * Data received on a channel; type 1 is stderr extended data.
 */
class ChannelData
{
  private final byte[] data;
  private final int dataType;

  ChannelData( byte[] data, int dataType )
  {
    this.data = data;
    this.dataType = dataType;
  }

  public byte[] getData() { return data; }

  public int getDataType() { return dataType; }
}
