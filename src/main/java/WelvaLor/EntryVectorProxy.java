/*
 * Keeps a Vector of XmlElement objects and the "entry" children of a feed DomNode in step: each
 * add, remove, set and clear changes both the DOM and the Vector, mapping Vector index i to the
 * child at the first entry's position plus i.
 */
package WelvaLor;

import java.util.Vector;

class EntryVectorProxy extends Vector implements Cloneable {
    DomNode feed;

    EntryVectorProxy(DomNode feed) {
        this.feed = feed;
    }

    /**
     * Returns the child index of the first "entry"; for children [title, id, entry, entry] that is
     * 2. With no entry child it returns 0.
     */
    private int findEntryStart() {
        int index = 0;
        int count = this.feed.getChildCount();

        // skip leading children until the first "entry" element
        for(; index < count && !(this.feed.getChild(index).getName()).equals("entry"); ++index) {
            ;
        }

        if (index == count) {
            index = 0;
        }

        return index;
    }

    @Override
    public void add(int index, Object element) {
        int start = this.findEntryStart();
        this.feed.insertChild(((XmlElement)element).getNode(), start + index);
        super.add(index, element);
    }

    @Override
    public boolean add(Object element) {
        this.feed.appendChild(((XmlElement)element).getNode());
        return super.add(element);
    }

    @Override
    public void clear() {
        while(this.feed.findChild("entry") != null) {
            this.feed.removeFirst("entry");
        }

        super.clear();
    }

    @Override
    public boolean remove(Object element) {
        this.feed.removeChild(((XmlElement)element).getNode());
        return super.remove(element);
    }

    @Override
    public Object remove(int index) {
        int start = this.findEntryStart();
        this.feed.removeChildAt(start + index);
        return super.remove(index);
    }

    @Override
    public Object set(int index, Object element) {
        // Removing and then re-adding at the same index updates both the DOM and the Vector
        // through the overridden methods.
        Object previous = this.remove(index);
        this.add(index, element);
        return previous;
    }
}
