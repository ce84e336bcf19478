package WelvaLor;

/**
 * A DER-encoded structure. Decoding reads the TLV header and hands the content to decode.
 */
abstract class Asn1Object {
    protected int tag;
    /** The offset just past the content being decoded. */
    protected int end;

    public abstract void encode(DerOutputStream out) throws SshException;

    /** Reads this object's TLV at offset; returns the offset after it. */
    public int readFrom(byte[] data, int offset) {
        int[] tlv = readHeader(data, offset);
        if (tlv[0] != tag) {
            throw new IllegalArgumentException("Unexpected tag " + tlv[0] + ", expected " + tag);
        }
        end = tlv[2];
        return decode(data, tlv[1]);
    }

    /** Decodes the content from offset; by default skips it. */
    protected int decode(byte[] data, int offset) {
        return end;
    }

    protected boolean hasMoreData(byte[] data, int offset) {
        return offset < end;
    }

    protected int peekTag(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    protected int finishDecode(byte[] data, int offset) {
        if (offset != end) {
            throw new IllegalArgumentException("Unexpected data at offset " + offset);
        }
        return offset;
    }

    /** Reads a DER header at offset: returns {tag, content start, content end}. */
    static int[] readHeader(byte[] data, int offset) {
        if (offset + 2 > data.length) {
            throw new IllegalArgumentException("Truncated DER data");
        }
        int tag = data[offset++] & 0xFF;
        int len = data[offset++] & 0xFF;
        if (len > 0x80) {
            int n = len & 0x7F;
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (data[offset++] & 0xFF);
            }
        } else if (len == 0x80) {
            throw new IllegalArgumentException("Indefinite length is not DER");
        }
        if (len < 0 || offset + len > data.length) {
            throw new IllegalArgumentException("Truncated DER data");
        }
        return new int[] {tag, offset, offset + len};
    }
}
