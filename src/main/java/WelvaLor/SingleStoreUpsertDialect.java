/*
 * Builds an upsert that copies every row of an upload table into the target table and, on a
 * duplicate key, overwrites each non-key column with the incoming value.
 */
package WelvaLor;

import java.util.List;

class SingleStoreUpsertDialect extends UpsertDialect {
    @Override
    public String getDriverClassName() {
        return "cdata.jdbc.singlestore.SingleStoreDriver";
    }
    
    @Override
    public SqlDialect newInstance() {
        return new SingleStoreUpsertDialect();
    }
    
    @Override
    public String buildUpsert(String tableName, String qualifiedUploadTableName, List<String> columns, int[] keyIndexes) throws Exception {
        StringBuilder updateSet = new StringBuilder();
        
        // A column is a key when its position appears in keyIndexes. Columns [id, name, qty] with
        // keyIndexes [0] give name=VALUES(name),qty=VALUES(qty), with names quoted by
        // quoteIdentifier.
        for(int i=0; i<columns.size();i++) {
            String column = columns.get(i);
            boolean isKey = false;
            for(int j=0;j< keyIndexes.length;j++) {
                if(i == keyIndexes[j]) {
                    isKey = true;
                    break;
                }
            }
            
            if(!isKey) {
                if(updateSet.length() > 0)
                    updateSet.append(",");
                
                updateSet.append(quoteIdentifier(column)).append("=").append("VALUES(").append(quoteIdentifier(column)).append(")");
            }
        }
        
        if(updateSet.length() == 0 && keyIndexes.length > 0) // every column is a key: keep the row as it is
            updateSet.append(quoteIdentifier(columns.get(keyIndexes[0]))).append("=VALUES(").append(quoteIdentifier(columns.get(keyIndexes[0]))).append(")");
        // Both table names are used as given, so callers supply any quoting, and SELECT * requires
        // the upload table's columns to line up with the target's.
        return "INSERT INTO " + tableName + " SELECT * FROM " + qualifiedUploadTableName + " AS B ON DUPLICATE KEY UPDATE "+ updateSet.toString();
        
    }
}
