/*
 * Reads the inherited list's items as Integer values and searches them one by one; every stored
 * element must be an Integer.
 */
package WelvaLor;

class IntArrayList extends ListHolder {
    public int getItem(int i) {
        return ((Integer) items.get(i)).intValue();
    }
    
    public boolean contains(int val) {
        for (int i = 0; i < size(); i++) {
            if (getItem(i) == val) {
                return true;
            }
        }
        return false;
    }
}
