package WelvaLor;

/** One item of a message entry: an OCTET STRING. */
class MessageItem {
    byte[] value;

    MessageItem(byte[] value) {
        this.value = value;
    }
}
