package WelvaLor;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECParameterSpec;

/**
 * An EC key pair as EcPublicKeyEncoder writes it: the private value and, if known, the public point.
 */
class EcPublicKey {
    /** The private value, padded to the length of the curve order. */
    byte[] keyValue;
    private ECParameterSpec params;
    private ECPoint point;

    EcPublicKey(ECPrivateKey privateKey, ECPublicKey publicKey) {
        params = privateKey.getParams();
        keyValue = toFixed(privateKey.getS(), (params.getOrder().bitLength() + 7) / 8);
        point = publicKey == null ? null : publicKey.getW();
    }

    String getCurveOid() throws SshException {
        try {
            AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
            ap.init(params);
            return ap.getParameterSpec(ECGenParameterSpec.class).getName();
        } catch (Exception ex) {
            throw new SshException(0, "Unknown EC curve: " + ex.getMessage());
        }
    }

    boolean hasPoint() {
        return point != null;
    }

    /** The SEC 1 encoding of the public point. */
    byte[] encodePoint(boolean compressed) {
        int size = (params.getCurve().getField().getFieldSize() + 7) / 8;
        byte[] x = toFixed(point.getAffineX(), size);
        if (compressed) {
            byte[] out = new byte[size + 1];
            out[0] = (byte) (point.getAffineY().testBit(0) ? 3 : 2);
            System.arraycopy(x, 0, out, 1, size);
            return out;
        }
        byte[] out = new byte[2 * size + 1];
        out[0] = 4;
        System.arraycopy(x, 0, out, 1, size);
        System.arraycopy(toFixed(point.getAffineY(), size), 0, out, size + 1, size);
        return out;
    }

    private static byte[] toFixed(BigInteger value, int size) {
        byte[] b = value.toByteArray();
        byte[] out = new byte[size];
        int n = Math.min(b.length, size);
        System.arraycopy(b, b.length - n, out, size - n, n);
        return out;
    }
}
