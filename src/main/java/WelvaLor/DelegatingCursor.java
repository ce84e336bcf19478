/*
 * Wraps another result cursor and forwards navigation, column, value, close and notifier calls to
 * it, but reports its own fixed result index. A null delegate is tolerated and then behaves as an
 * empty result: movement calls return false, columns are an empty array, values are null, the row
 * count is zero, and close and setEventNotifier do nothing.
 */
package WelvaLor;

public class DelegatingCursor implements ResultCursor {
    /**
     * Fixed at construction; getResultIndex returns it and never asks the delegate for its own
     * index.
     */
    private int index = -1;
    private ResultCursor delegate = null;
    
    public DelegatingCursor(int index, ResultCursor delegate) {
        this.index = index;
        this.delegate = delegate;
    }
    
    @Override
    public boolean next() throws Exception {
        if(delegate==null)
            return false;
        return delegate.next();
    }
    
    @Override
    public boolean previous() throws Exception {
        if(delegate==null)
            return false;
        return delegate.previous();
    }
    
    @Override
    public boolean moveTo(int index) throws Exception {
        if(delegate==null)
            return false;
        return delegate.moveTo(index);
    }
    
    @Override
    public void close() throws Exception {
        if(delegate!=null)
            delegate.close();
        
    }
    
    @Override
    public ColumnField[] getColumns() throws Exception {
        if(delegate==null)
            return new ColumnField[]{};
        return delegate.getColumns();
    }
    
    @Override
    public Object getValue(int column) throws Exception {
        if(delegate==null)
            return null;
        return delegate.getValue(column);
    }
    
    @Override
    public Object getValueAt(int column, int index) throws Exception {
        if(delegate==null)
            return null;
        return delegate.getValueAt(column, index);
    }
    
    @Override
    public int getRowCount() {
        if(delegate==null)
            return 0;
        return delegate.getRowCount();
    }
    
    @Override
    public int getResultIndex() throws Exception {
        return index;
    }
    
    @Override
    public void setEventNotifier(TableEventNotifier tableEventNotifier) {
        if(delegate!=null)
            delegate.setEventNotifier(tableEventNotifier);
    }
}
