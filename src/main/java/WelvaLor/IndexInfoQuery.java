/*
 * Builds index metadata rows for each schema in the schema set. Each primary-key column gets a row
 * named PRIMARY with its key sequence, and each column with an index definition gets a row named
 * after the column and the parsed index. Tables come from the table filter when one is set,
 * otherwise from the schema's table list, and columns with neither property are skipped. The rows
 * are returned through a ListCursor with the query's result columns.
 */
package WelvaLor;

import java.util.ArrayList;
import java.util.List;

final class IndexInfoQuery extends MetadataQuery {
    
    public IndexInfoQuery(QueryContext query, ParsedStatement[] statements) throws Exception {
        super(query, statements);
    }
    
    @Override
    public ResultCursor execute() throws Exception {
        List<ColumnExpression> rows = new ArrayList<ColumnExpression>();
        
        List<String> tableNames = new ArrayList<String>();
        
        for (SchemaEntry schema : getSchemaSet().schemas) {
            
            if (tableFilter != null && tableFilter.length() > 0) {
                tableNames.add(tableFilter);
            } else {
                // If listing tables fails, the error is logged and treated as no tables, so that
                // schema adds no rows and the query continues.
                TablePrivilegeRow[] tables = new TablePrivilegeRow[] {};
                try {
                    tables = schema.metadata.getTables(null, null, null, null);
                } catch (Exception ex) {
                    if (logger != null) {
                        logger.log(0, logSource, Base64Codec.getErrorMessage(ex));
                    }
                }
                
                for (TablePrivilegeRow entry : tables) {
                    
                    tableNames.add(entry.getTableName());
                }
            }
            
            for (String name : tableNames) {
                ColumnField[] columnArray = schema.metadata.getColumns(null, null, name);
                // The counter advances only on primary-key columns, so keys get 1, 2, 3 in column
                // order. For columns id (key), name, code (key), id gets 1 and code gets 2; name
                // receives the current count but its row does not use it.
                int i = 0;
                for (ColumnField col : columnArray) {
                    ColumnExpression row = buildIndexRow(schema, col, col.isPrimaryKey() ? ++i : i);
                    if (row != null)
                        rows.add(row);
                    
                }
            }
            // Cleared for each schema so that names gathered for one schema are not queried again
            // in the next.
            tableNames.clear();
        }
        
        return new ListCursor(connection, rows, resultColumns);
        
    }
    
    private ColumnExpression buildIndexRow(SchemaEntry provider, ColumnField col, int index) throws ScriptException {
        
        ColumnExpression retValue = RowFactory.newRow();
        retValue.setValue("TABLE_CATALOG", "def");
        retValue.setValue("TABLE_SCHEMA", provider.name);
        retValue.setValue("TABLE_NAME", col.getTable());
        retValue.setValue("COLUMN_NAME", col.getName());
        retValue.setValue("INDEX_SCHEMA", provider.name);
        String idx = col.getDefinition();
        boolean hasIdx = !Base64Codec.isNullOrEmpty(idx);
        
        if (col.isPrimaryKey()) {
            retValue.setValue("SEQ_IN_INDEX", index + "");
            retValue.setValue("ORDINAL_POSITION", index + "");
            retValue.setValue("KEY_SEQ", index + "");
            retValue.setValue("INDEX_NAME", "PRIMARY");
        } else if (hasIdx) {
            IndexSpec spec = null;
            try {
                // A definition that fails to parse is rethrown through FunctionException.wrap,
                // which ends the whole query.
                spec = IndexParser.parse(new StringSource(idx));
            } catch (Exception e) {
                throw FunctionException.wrap(e);
            }
            retValue.setValue("INDEX_NAME", col.getName() + "_" + spec.getName());
            // Each parsed index row is treated as single-column, with SEQ_IN_INDEX fixed at 1.
            retValue.setValue("SEQ_IN_INDEX", "1");
        } else {
            return null; /*skip columns without indexes*/
        }
        
        return retValue;
    }
}
