package WelvaLor;

/**
 * Names built from the identifiers of an index definition.
 */
public class IndexColumnUtil {
    public static final IndexColumnInfo[] EMPTY_COLUMNS = new IndexColumnInfo[0];

    /**
     * @return the identifiers that are set, joined with '.'
     */
    public static String formatIndexKey(String info0, String info1, String info2, String info3) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] { info0, info1, info2, info3 }) {
            if (s != null) {
                if (sb.length() > 0) {
                    sb.append('.');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * @return the column's name and the index's own name (the last identifier), as "column_index"
     */
    public static String resolveColumnName(ColumnField col, String info0, String info1, String info2, String info3) {
        return col.getName() + "_" + info3;
    }
}
