package WelvaLor;

import java.util.ArrayList;

/**
 * A list of index columns that gives a typed array.
 */
public class ResultList extends ArrayList<IndexColumnInfo> {
    @Override
    public IndexColumnInfo[] toArray() {
        return toArray(new IndexColumnInfo[size()]);
    }
}
