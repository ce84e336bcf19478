package WelvaLor;

import java.util.Vector;

/**
 * One entry of a MessageEnvelope: a SEQUENCE OF OCTET STRING. The entries are a SEQUENCE OF them.
 */
class MessageEntry {
    EntryBody body;

    static void readAll(MessageReader in, Vector<MessageEntry> entries) {
        in.beginSequence(0x30);
        while (in.hasMore()) {
            MessageEntry entry = new MessageEntry();
            entry.body = new EntryBody();
            in.beginSequence(0x30);
            while (in.hasMore()) {
                entry.body.items.add(new MessageItem(in.readBytes()));
            }
            in.endSequence();
            entries.add(entry);
        }
        in.endSequence();
    }

    static void writeAll(Vector<MessageEntry> entries, MessageWriter out) {
        out.startSequence();
        for (MessageEntry entry : entries) {
            out.startSequence();
            for (MessageItem item : entry.body.items) {
                out.writeBytes(item.value, 4);
            }
            out.endTag();
        }
        out.endTag();
    }
}
