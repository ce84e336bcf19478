package WelvaLor;

/**
 * The conversions between Java values, SQL types and ODBC C types (OdbcLogger's static helpers).
 */
public class SqlValueConverter extends OdbcLogger {
    /**
     * @return true when a parameter of this JDBC type is sent with its own type even where the driver describes
     *         the parameter as character data
     */
    public static boolean overridesCharType(int jdbcType) {
        switch (jdbcType) {
            case -7: case -6: case 5: case 4: case -5:
            case 6: case 7: case 8:
            case 91: case 92: case 93:
                return true;
            default:
                return isBinary(jdbcType);
        }
    }
}
