package WelvaLor;

/**
 * Describes a block cipher: its key and IV sizes, mode and padding, and makes the engines that run it.
 */
public abstract class CipherSpec {
    protected KeySizeRange[] keyRanges;
    protected KeySizeRange[] ivRanges;
    protected int ivBits;
    protected int blockBits;
    protected int keyBits;
    /** 0 ECB, 1 CBC, 2 CFB, 3 OFB. */
    protected int mode;
    /** 0 none, 1 PKCS5. */
    protected int padding;
    protected byte[] key;
    protected byte[] iv;

    public abstract CipherEngine newEncryptor(byte key[], byte iv[]) throws CryptoException;

    public abstract CipherEngine newDecryptor(byte key[], byte iv[]) throws CryptoException;

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIv() throws CryptoException;

    public void setKey(byte key[]) throws CryptoException {
        checkSize(keyRanges, key);
        this.key = key;
    }

    public void setIv(byte iv[]) throws CryptoException {
        checkSize(ivRanges, iv);
        this.iv = iv;
    }

    private static void checkSize(KeySizeRange[] ranges, byte[] value) throws CryptoException {
        for (KeySizeRange range : ranges) {
            if (range.contains(value.length * 8)) {
                return;
            }
        }
        throw new CryptoException("Invalid key size");
    }
}
