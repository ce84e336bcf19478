package WelvaLor;

/**
 * The ODBC columns a result set shows, in its order (1-based); all of them when there is no map.
 */
public class ColumnMap {
    private final int[] columns;

    public ColumnMap(int[] columns) {
        this.columns = columns;
    }

    public boolean isEnabled() {
        return columns != null;
    }

    public int size() {
        return columns == null ? 0 : columns.length;
    }

    public int toSourceIndex(int column) {
        return columns == null ? column : columns[column - 1];
    }
}
