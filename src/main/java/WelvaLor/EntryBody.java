package WelvaLor;

import java.util.Vector;

class EntryBody {
    Vector<MessageItem> items = new Vector<MessageItem>();
}
