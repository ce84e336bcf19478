/*
 * Holds a fixed array of column descriptions read by zero-based index. getColumn throws
 * DriverException code 3 for any index outside 0 to count-1.
 */
package WelvaLor;

class ColumnCollection extends ColumnMetadata
{
  private ColumnInfo[] columns;

  public ColumnCollection(ColumnInfo[] columns)
  {
    this.columns = columns;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public ColumnInfo getColumn( int column ) throws DriverException
  {
    if( column > -1 && column < getColumnCount() )
    {
      return columns[ column ];
    }
    else
    {
      throw new DriverException(3, Messages.format("The index '{0}' is out of range.", Integer.valueOf( column ) ) );
    }
  }
}
