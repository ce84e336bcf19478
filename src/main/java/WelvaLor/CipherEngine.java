package WelvaLor;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs one direction of a cipher through javax.crypto.
 */
public abstract class CipherEngine {
    private static final String[] MODES = {"ECB", "CBC", "CFB", "OFB"};
    private static final String[] PADDINGS = {"NoPadding", "PKCS5Padding"};

    private Cipher cipher;

    protected CipherEngine(String algorithm, int opmode, byte[] key, byte[] iv, int mode, int padding, int blockBits)
            throws CryptoException {
        try {
            cipher = Cipher.getInstance(algorithm + "/" + MODES[mode] + "/" + PADDINGS[padding]);
            SecretKeySpec spec = new SecretKeySpec(key, algorithm);
            if (mode == 0) {
                cipher.init(opmode, spec);
            } else {
                cipher.init(opmode, spec, new IvParameterSpec(Arrays.copyOf(iv, blockBits / 8)));
            }
        } catch (Exception ex) {
            throw new CryptoException("Unable to initialize the cipher: " + ex.getMessage());
        }
    }

    public byte[] process(byte[] data) throws CryptoException {
        try {
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new CryptoException("Cipher operation failed: " + ex.getMessage());
        }
    }
}
