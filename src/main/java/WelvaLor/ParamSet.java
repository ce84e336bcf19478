package WelvaLor;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of one execution, by index, and the names of the named ones.
 */
public class ParamSet {
    private final TreeMap<Integer, BoundParam> params = new TreeMap<Integer, BoundParam>();
    private final Map<String, Integer> names = new HashMap<String, Integer>();

    /**
     * @return the highest index that is set
     */
    public int size() {
        return params.isEmpty() ? 0 : params.lastKey();
    }

    public BoundParam get(int index) {
        return params.get(index);
    }

    public void put(int index, String name, BoundParam param) {
        params.put(index, param);
        if (name != null) {
            names.put(name.toLowerCase(), index);
            param.setName(name);
        }
    }

    /**
     * Gives the index of a named parameter, or the next free index for a new name.
     */
    public void lookup(String name, IntHolder index) {
        Integer i = names.get(name.toLowerCase());
        index.set(i != null ? i : size() + 1);
    }

    public void clear() {
        params.clear();
        names.clear();
    }
}
