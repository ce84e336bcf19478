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
    payload = Globals.EMPTY_BYTES;
    trailer = null;
  }

  public void read(MessageReader ctmbuf)
  {
    readWithSize(ctmbuf, 48);
  }

  public void readWithSize(MessageReader ctmbuf, int cipherBlockSize)
  {
    ctmbuf.beginSequence(cipherBlockSize);

    MessageEntry.readAll(ctmbuf, entries);
    
    payload = ctmbuf.readBytes();

    if (ctmbuf.hasMore())
    {
      trailer = ctmbuf.readBytes();
    }
    ctmbuf.endSequence();
  }
  
  public void write(MessageWriter ctmbuf)
  {
    writeWithSize(ctmbuf, 48);
  }

  public void writeWithSize(MessageWriter ctmbuf, int cipherBlockSize)
  {
    ctmbuf.startTag(cipherBlockSize);

    MessageEntry.writeAll(entries, ctmbuf);
    
    ctmbuf.writeBytes(payload, 4);
    
    if (trailer != null)
    {
      ctmbuf.writeBytes(trailer, 4);
    }
    
    ctmbuf.endTag();
  }

  public void addEntries(Vector<MessageItem> entries2)
  {
    MessageEntry entry = new MessageEntry();
    entry.body = new EntryBody();
    entry.body.items = entries2;

    entries.add(entry);
  }
}
