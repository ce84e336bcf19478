package WelvaLor;

/**
 * Makes the rows of metadata results.
 */
final class RowFactory
{
    private RowFactory()
    {
    }

    /** An empty row: a ColumnExpression whose setValue(column, value) fills it. */
    static ColumnExpression newRow()
    {
        return new ColumnExpression(null, null, (DataType) null);
    }
}
