package WelvaLor;

public class Crc32 
{
    public static final int [] crcTable = new int [256] ;
    static {
        for (int i = 0; i < 256; i++) 
        {
            int k = i ;
            for (int j = 0; j < 8; j++) 
            {
                if ((k & 1) != 0) { k = (k >>> 1) ^ 0xEDB88320; } else { k = (k >>> 1) ; }
            }
            crcTable[i] = k;
        }
    }
	int crc = -1;

	public void reset() 
	{
		crc = -1;
	}
	public void update(byte[] buf, int off, int len) 
	{
		for (int i = 0; i < len; i++) 
		{
			crc = Crc32.crcTable[(crc ^ buf[off+i]) & 0xFF] ^ (crc >>> 8);
		}
	}
	public void update(int val) 
	{
		crc = Crc32.crcTable[(crc ^ val) & 0xFF] ^ (crc >>> 8);
	}
	public int getValue() 
	{
		return ~crc ;
	}
}
