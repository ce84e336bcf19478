package WelvaLor;

import java.util.Arrays;

/**
 * A primitive TLV; by default INTEGER 0.
 */
class Asn1Value {
    int tag = 2;
    byte[] content = {0};

    void setTag(int tag) {
        this.tag = tag;
    }

    void writeTo(DerOutputStream out) {
        out.writeBytes(content, tag);
    }

    /** Reads the TLV at offset; returns the offset after it. */
    int readFrom(byte[] data, int offset) {
        int[] tlv = Asn1Object.readHeader(data, offset);
        tag = tlv[0];
        content = Arrays.copyOfRange(data, tlv[1], tlv[2]);
        return tlv[2];
    }
}
