package WelvaLor;

/**
 * A connection to a data source.
 */
public interface Database
{
    /**
     * Gets the converter of dates to the literal text of this database.
     *
     * @return date converter
     */
    default DateConverter getDateConverter()
    {
        return new DateConverter();
    }
}
