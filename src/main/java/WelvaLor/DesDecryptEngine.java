package WelvaLor;

import javax.crypto.Cipher;

class DesDecryptEngine extends CipherEngine {
    DesDecryptEngine(byte[] key, byte[] iv, int mode, int padding, int blockBits) throws CryptoException {
        super("DES", Cipher.DECRYPT_MODE, key, iv, mode, padding, blockBits);
    }
}
