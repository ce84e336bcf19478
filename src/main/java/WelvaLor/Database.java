package WelvaLor;

import java.util.Map;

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

    DiagnosticLog getLogger();

    void log(int level, LogCategory category, String message);

    int getConstraintFlags();

    String[] getOptionValues(ConnectionOption option, String[] def);

    /** The user's locale settings. */
    LocaleSettings getLocaleSettings();

    boolean getBoolean(String name, boolean defaultValue);

    /** The column metadata of the tables of a query, by lower-case table name. */
    Map<String, ColumnSet> getColumnSets(QueryContext query) throws Exception;
}
