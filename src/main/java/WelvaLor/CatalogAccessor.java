package WelvaLor;

/**
 * <p>Abstracts access to catalog information.</p>
 */
public interface CatalogAccessor
{
	/**
	 * Returns list of catalogs from the database.
	 * 
	 * @return list of catalogs
	 * @throws Exception
	 */
	public abstract CatalogRow[] getCatalogs() throws Exception;
	
	/**
	 * Returns list of schemas from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @return list of schemas
	 * @throws Exception
	 */
	public abstract SchemaRow[] getSchemas(String catalog) throws Exception;

	/**
	 * Returns list of tables (may be filtered) from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @param types metadata types to filter (null does not filter on type)
	 * @return list of tables
	 * @throws Exception
	 */
	public abstract TablePrivilegeRow[] getTables(String catalog, String schemaPattern, 
			String tableNamePattern, String[] types) throws Exception;

	/**
	 * Returns list of column rows from the database (may be filtered).
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @return list of columns
	 * @throws Exception
	 */
	public abstract ColumnRow[] getColumns(String catalog, String schemaPattern, 
			String tableNamePattern) throws Exception;

	/**
	 * Returns list of column rows from the database for a table (may be filtered).
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @return list of columns
	 * @throws Exception
	 */
	public abstract ColumnRow[] getTableColumns(String catalog, String schemaPattern, 
			String tableNamePattern) throws Exception;

	/**
	 * Returns primary key columns from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @return list of primary key columns
	 * @throws Exception
	 */
	public abstract ColumnField[] getPrimaryKeys(String catalog, String schema, String table) 
			throws Exception;

	/**
	 * Returns metadata from the database regarding indexes.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @return information regarding indexes
	 * @throws Exception
	 */
	public abstract IndexRow[] getIndexInfo(String catalog, String schema, String table) 
			throws Exception;

	/**
	 * Returns metadata from the database regarding foreign keys.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @return information regarding foreign keys
	 * @throws Exception
	 */
	public abstract IndexRow[] getForeignKeys(String catalog, String schema, String table) 
			throws Exception;
	/**
	 * Returns list of stored procedures from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schema to filter (null does not filter on name)
	 * @param procedureNamePattern procedure name to filter
	 * @return list of matching stored procedures
	 * @throws Exception
	 */
	public abstract ProcedureRow[] getProcedures(String catalog, String schemaPattern, 
			String procedureNamePattern) throws Exception;

	/**
	 * Caches list of catalog rows from the database.
	 * 
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setCatalogs(CatalogRow[] rows) throws Exception;
	
	/**
	 * Caches list of schemas from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setSchemas(String catalog, SchemaRow[] rows) throws Exception;

	/**
	 * Caches list of table rows from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @param types metadata types to filter (null does not filter on type)
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setTables(String catalog, String schemaPattern, String tableNamePattern, 
			String[] types, TablePrivilegeRow[] rows) throws Exception;
	
	/**
	 * Caches list of column rows from the database (may be filtered).
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setColumns(String catalog, String schemaPattern, String tableNamePattern, 
			ColumnRow[] rows) throws Exception;

	/**
	 * Caches list of column rows from the database for a table (may be filtered).
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schemaPattern to filter (null does not filter on name)
	 * @param tableNamePattern tableNamePattern to filter (null does not filter on name)
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setTableColumns(String catalog, String schemaPattern, 
			String tableNamePattern, ColumnRow[] rows) throws Exception;

	/**
	 * Caches primary key rows from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setPrimaryKeys(String catalog, String schema, String table, 
			ColumnField[] rows) throws Exception;

	/**
	 * Caches metadata from the database regarding indexes.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setIndexInfo(String catalog, String schema, String table, 
			IndexRow[] rows) throws Exception;
	/**
	 * Caches metadata from the database regarding foreign keys.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schema schema to filter (null does not filter on name)
	 * @param table table name to filter
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setForeignKeys(String catalog, String schema, String table, 
			IndexRow[] rows) throws Exception;

	/**
	 * Caches list of stored procedures from the database.
	 * 
	 * @param catalog catalog to filter (null does not filter on name)
	 * @param schemaPattern schema to filter (null does not filter on name)
	 * @param procedureNamePattern procedure name to filter
	 * @param rows rows to cache
	 * @throws Exception
	 */
	public abstract void setProcedures(String catalog, String schemaPattern, 
			String procedureNamePattern, ProcedureRow[] rows) throws Exception;
}
