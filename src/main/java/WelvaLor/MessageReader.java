package WelvaLor;

import java.util.Arrays;
import java.util.Stack;

/**
 * Reads DER sequences and octet strings in order.
 */
class MessageReader {
    private byte[] data;
    private int pos;
    private Stack<Integer> ends = new Stack<Integer>();

    MessageReader(byte[] data) {
        this.data = data;
        ends.push(data.length);
    }

    void beginSequence(int tag) {
        int[] tlv = readTag(tag);
        pos = tlv[1];
        ends.push(tlv[2]);
    }

    byte[] readBytes() {
        int[] tlv = readTag(4);
        pos = tlv[2];
        return Arrays.copyOfRange(data, tlv[1], tlv[2]);
    }

    boolean hasMore() {
        return pos < ends.peek();
    }

    void endSequence() {
        if (pos != ends.pop()) {
            throw new IllegalArgumentException("Unexpected data at offset " + pos);
        }
    }

    private int[] readTag(int tag) {
        if (!hasMore()) {
            throw new IllegalArgumentException("Unexpected end of data at offset " + pos);
        }
        int[] tlv = Asn1Object.readHeader(data, pos);
        if (tlv[0] != tag || tlv[2] > ends.peek()) {
            throw new IllegalArgumentException("Unexpected tag " + tlv[0] + " at offset " + pos);
        }
        return tlv;
    }
}
