package WelvaLor;

/**
 * A scrollable result.
 */
public interface ResultCursor
{
    boolean next() throws Exception;

    boolean previous() throws Exception;

    boolean moveTo(int index) throws Exception;

    void close() throws Exception;

    ColumnField[] getColumns() throws Exception;

    Object getValue(int column) throws Exception;

    Object getValueAt(int column, int index) throws Exception;

    int getRowCount();

    int getResultIndex() throws Exception;

    void setEventNotifier(TableEventNotifier tableEventNotifier);
}
