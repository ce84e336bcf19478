package WelvaLor;

import java.security.MessageDigest;

/**
 * Computes a digest with java.security. Algorithm names: MD5, SHA1, SHA256, SHA384, SHA512, SHA3_224 ... SHA3_512.
 */
public class Digester {
    private MessageDigest md;
    private boolean hexOutput = true;
    private byte[] result;

    public void setHexOutput(boolean hexOutput) {
        this.hexOutput = hexOutput;
    }

    public void setAlgorithm(String algorithm) throws Exception {
        String name = algorithm.toUpperCase().replace('_', '-');
        if (name.matches("SHA\\d+")) {
            name = name.equals("SHA1") ? "SHA-1" : "SHA-" + name.substring(3);
        }
        md = MessageDigest.getInstance(name);
    }

    public void update(byte[] data) {
        md.update(data);
    }

    public void finish() {
        byte[] hash = md.digest();
        if (hexOutput) {
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            hash = sb.toString().getBytes();
        }
        result = hash;
    }

    public byte[] getResult() {
        return result;
    }
}
