/*
 * Holds entries, a payload and an optional trailer, and reads or writes them as one tagged
 * sequence (tag 48 unless another is given). Both directions use the same order: entries, then
 * payload, then trailer. The trailer is read only if bytes remain before the sequence ends, and is
 * written only when it is non-null.
 */
package WelvaLor;

import java.util.Vector;

class MessageEnvelope
{
  public Vector<MessageEntry> entries;
  public byte[] payload;
  public byte[] trailer;

  public MessageEnvelope()
  {
    entries = new Vector<MessageEntry>();
    // Defaults to empty rather than null, so write works even if no payload was ever set.
    payload = Globals.EMPTY_BYTES;
    trailer = null;
  }

  public void read(MessageReader in)
  {
    readWithTag(in, 48);
  }

  public void readWithTag(MessageReader in, int tag)
  {
    in.beginSequence(tag);

    MessageEntry.readAll(in, entries);
    
    payload = in.readBytes();

    if (in.hasMore())
    {
      trailer = in.readBytes();
    }
    in.endSequence();
  }
  
  public void write(MessageWriter out)
  {
    writeWithTag(out, 48);
  }

  public void writeWithTag(MessageWriter out, int tag)
  {
    out.startTag(tag);

    MessageEntry.writeAll(entries, out);
    
    out.writeBytes(payload, 4);
    
    if (trailer != null)
    {
      out.writeBytes(trailer, 4);
    }
    
    out.endTag();
  }

  /**
   * Wraps the given items in a new entry and body and appends it, keeping the list reference
   * rather than a copy.
   */
  public void addEntry(Vector<MessageItem> items)
  {
    MessageEntry entry = new MessageEntry();
    entry.body = new EntryBody();
    entry.body.items = items;

    entries.add(entry);
  }
}
