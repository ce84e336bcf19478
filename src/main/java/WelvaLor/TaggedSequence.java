/*
 * ASN.1 object with tag 48 holding a base value followed by optional values tagged 128 and 129.
 * encode writes them in that order into a buffer wrapped with the object's tag, and decode reads
 * them back in the same order.
 */
package WelvaLor;

class TaggedSequence extends Asn1Object {
    Asn1Value base;
    Asn1Value tagged128;
    Asn1Value tagged129;

    public TaggedSequence() {
        this.base = new Asn1Value();
        this.tag = 48;
    }

    @Override
    public void encode(DerOutputStream out) throws SshException {
        DerOutputStream content = new DerOutputStream();
        this.base.writeTo(content);
        if (this.tagged128 != null) {
            // The tag is forced before writing, whatever it was set to.
            this.tagged128.setTag(128);
            this.tagged128.writeTo(content);
        }

        if (this.tagged129 != null) {
            this.tagged129.setTag(129);
            this.tagged129.writeTo(content);
        }

        content.wrapWithTag(this.tag);
        out.writeRaw(content.toByteArray());
    }

    @Override
    protected int decode(byte[] data, int offset) {
        // Each part is read only when data remains and the next tag matches, so absent optional
        // parts leave their fields null.
        if (this.hasMoreData(data, offset) && this.peekTag(data, offset) == 2) {
            offset = this.base.readFrom(data, offset);
        }

        if (this.hasMoreData(data, offset) && this.peekTag(data, offset) == 128) {
            this.tagged128 = new Asn1Value();
            this.tagged128.setTag(128);
            offset = this.tagged128.readFrom(data, offset);
        }

        if (this.hasMoreData(data, offset) && this.peekTag(data, offset) == 129) {
            this.tagged129 = new Asn1Value();
            this.tagged129.setTag(129);
            offset = this.tagged129.readFrom(data, offset);
        }

        return this.finishDecode(data, offset);
    }
}
