package WelvaLor;

/**
 * A JDBC column that the ODBC result has not: it follows the ODBC columns and reads as null.
 */
public class ExtraColumn {
    int sqlType;
    String name;
    String label;
    int displaySize;

    public ExtraColumn(int sqlType, String name, int displaySize) {
        this.sqlType = sqlType;
        this.name = name;
        this.label = name;
        this.displaySize = displaySize;
    }
}
