package WelvaLor;

import java.io.ByteArrayOutputStream;

/**
 * Encodes integers as bytes in network order (big-endian, 4 bytes each). Format 3, the one the driver sets, is
 * the raw bytes; no other format is defined.
 */
public class IntegerEncoder {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int format;
    private byte[] bytes;

    public void writeInt(int value) {
        for (int i = 3; i >= 0; i--) {
            out.write(value >>> (8 * i));
        }
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void finish() {
        bytes = out.toByteArray();
    }

    public byte[] toBytes() {
        return bytes;
    }
}
