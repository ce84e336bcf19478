package WelvaLor;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Stack;

/**
 * Writes DER: a stack of open TLVs; closing one writes its tag and length into the one below.
 */
class DerOutputStream {
    private Stack<ByteArrayOutputStream> open = new Stack<ByteArrayOutputStream>();
    private Stack<Integer> tags = new Stack<Integer>();

    DerOutputStream() {
        open.push(new ByteArrayOutputStream());
    }

    void startSequence() {
        startTag(0x30);
    }

    void startTag(int tag) {
        tags.push(tag);
        open.push(new ByteArrayOutputStream());
    }

    void endTag() {
        byte[] content = open.pop().toByteArray();
        writeBytes(content, tags.pop());
    }

    void writeRaw(byte[] data) {
        open.peek().writeBytes(data);
    }

    void add(DerOutputStream other) {
        writeRaw(other.toByteArray());
    }

    /** Writes one TLV with the given tag and content. */
    void writeBytes(byte[] content, int tag) {
        ByteArrayOutputStream out = open.peek();
        out.write(tag);
        int len = content.length;
        if (len < 128) {
            out.write(len);
        } else {
            int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                out.write(len >>> (8 * i));
            }
        }
        out.writeBytes(content);
    }

    void writeInteger(int value) {
        writeBytes(BigInteger.valueOf(value).toByteArray(), 2);
    }

    void writeBitString(byte[] bits, int tag) {
        byte[] content = new byte[bits.length + 1];
        System.arraycopy(bits, 0, content, 1, bits.length);
        writeBytes(content, tag);
    }

    void writeOid(String oid) {
        String[] parts = oid.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            long v = Long.parseLong(parts[i]);
            int n = 0;
            for (long t = v >>> 7; t != 0; t >>>= 7) {
                n++;
            }
            for (int j = n; j >= 0; j--) {
                out.write((int) ((v >>> (7 * j)) & 0x7F) | (j > 0 ? 0x80 : 0));
            }
        }
        writeBytes(out.toByteArray(), 6);
    }

    /** Wraps everything written so far in one TLV with the given tag. */
    void wrapWithTag(int tag) {
        byte[] content = toByteArray();
        open.peek().reset();
        writeBytes(content, tag);
    }

    /** Closes the open tags and returns the DER. */
    byte[] toByteArray() {
        while (!tags.isEmpty()) {
            endTag();
        }
        return open.peek().toByteArray();
    }
}
