package WelvaLor;

/**
 * The execution options of a query (the bits of ADO's CommandBehavior).
 */
public class QueryFlags {
    public static final int SCHEMA_ONLY = 2;
    public static final int KEY_INFO = 4;
    public static final int SINGLE_ROW = 8;

    public static boolean isSchemaOnly(int opts) {
        return (opts & SCHEMA_ONLY) != 0;
    }

    public static boolean isKeyInfo(int opts) {
        return (opts & KEY_INFO) != 0;
    }

    public static boolean isSingleRow(int opts) {
        return (opts & SINGLE_ROW) != 0;
    }
}
