/*
 * Describes DES with a fixed 64-bit key, IV and block size, mode 1 and padding 1. Creating an
 * encryptor or decryptor fails unless the global DES switch is on. Every key passed to setKey,
 * including generated ones, is checked against the weak and semi-weak key tests first.
 */
package WelvaLor;

public class DesCipherSpec extends CipherSpec
{
  public DesCipherSpec()
  {
    // Minimum and maximum are both 64, so only 64-bit keys fall in range.
    keyRanges = new KeySizeRange [] {
        new KeySizeRange(64, 64, 0)
          };

    ivRanges = new KeySizeRange [] {
        new KeySizeRange(64, 64, 0)
          };

    ivBits = 64;
    blockBits = 64;
    keyBits = 64;

    mode = 1;
    padding = 1;
  }

  @Override
  public CipherEngine newEncryptor(byte key[], byte iv[]) throws CryptoException
  {
    // Checked on every call, so turning the switch off blocks new engines at once.
    if (!Globals.desEnabled)
    {
      throw new CryptoException("DES is deprecated.");
    }

    return new DesEncryptEngine(key, iv, mode, padding, blockBits);
  }

  @Override
  public CipherEngine newDecryptor(byte key[], byte iv[]) throws CryptoException
  {
    if (!Globals.desEnabled)
    {
      throw new CryptoException("DES is deprecated.");
    }

    return new DesDecryptEngine(key, iv, mode, padding, blockBits);
  }
  
  @Override
  public void generateKey() throws CryptoException
  {
    // 64 bits / 8 gives 8 random bytes. These go through the overridden setKey, so a weak random
    // key raises CryptoException instead of being kept.
    setKey(CryptoUtil.randomBytes(keyBits/8));
  }

  @Override
  public void generateIv() throws CryptoException
  {
    setIv(CryptoUtil.randomBytes(ivBits/8));
  }
  
  @Override
  public void setKey(byte key[]) throws CryptoException
  {
    // The check runs before the base class stores the key, so a rejected key never replaces the
    // current one.
    checkWeakKey(key, 0);
    
    super.setKey(key);
  }

  protected static void checkWeakKey(byte key[],
                                     int keyStart) throws CryptoException
  {
    if (CryptoUtil.isWeakKey(key, 0) ||
        CryptoUtil.isSemiWeakKey(key, 0))
    {
      throw new CryptoException("Invalid key: too weak.");
    }
  }
}
