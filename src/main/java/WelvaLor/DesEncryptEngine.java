package WelvaLor;

import javax.crypto.Cipher;

class DesEncryptEngine extends CipherEngine {
    DesEncryptEngine(byte[] key, byte[] iv, int mode, int padding, int blockBits) throws CryptoException {
        super("DES", Cipher.ENCRYPT_MODE, key, iv, mode, padding, blockBits);
    }
}
