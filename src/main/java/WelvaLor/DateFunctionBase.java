package WelvaLor;

/**
 * A named date range [start, end) in the database's date literals.
 */
abstract class DateFunctionBase
{
    protected final Database database;

    public DateFunctionBase(Database database)
    {
        this.database = database;
    }

    public abstract String getName();

    public abstract TypedValue getStartValue();

    public abstract TypedValue getEndValue();
}
