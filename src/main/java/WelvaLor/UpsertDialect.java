package WelvaLor;

import java.util.List;

/**
 * A target dialect that merges an upload table into a table in one statement.
 */
public abstract class UpsertDialect extends SqlDialect {
    /**
     * @param tableName the target table
     * @param qualifiedUploadTableName the table holding the rows to merge
     * @param columns the column names, in table order
     * @param keyIndexes the positions in columns of the key columns
     * @return the upsert statement
     */
    public abstract String buildUpsert(String tableName, String qualifiedUploadTableName, List<String> columns, int[] keyIndexes) throws Exception;
}
