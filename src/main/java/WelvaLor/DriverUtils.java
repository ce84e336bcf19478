/*
 * Static helpers that parse connection-string text into entries or maps, build an
 * HttpRequestOptions from connection settings, bind statement parameters, search parsed WHERE
 * trees for column comparisons, and format log lines, index names and flag names. No method keeps
 * state between calls; each reads what it needs from the ConnectionSettings, ConnectionContext,
 * Database or QueryContext passed in, and parseIndexColumns writes only into the table its caller
 * hands over. Several helpers feed one another: createHttpConfig calls resolveTestStreamDir, which
 * builds on getTestFilePath and getMajorVersionTag; collectTimeCheckColumns runs
 * findConfiguredColumns twice; checkConstraint combines hasConstraint with getStatementFlagName,
 * the inverse of parseStatementFlags. Lookup and parse failures are mostly rethrown as driver
 * errors, while environment and time-check lookups log a warning and fall back.
 */
package WelvaLor;

import java.security.DigestException;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * All members are static, and the only fields are two final arrays, so the class holds no
 * per-connection state.
 */
public class DriverUtils {

    private final static String[] oauthTokenKeys = new String[] { 
    	"oauthaccesstoken"
    };
    
    private final static String[] oauthClientKeys = new String[] {
    	"oauthclientid",
    	"oauthclientsecret",
    	"oauthjwtcert"
    };
    
	public static List<ConnectionEntry> parseConnectionString(String str) throws Exception
	{
		return parseConnectionStringExpanding(str, false);
	}
	
	/**
	 * Only one level of expansion happens: the inner parse of an "other" value passes
	 * expand=false, so an "other" entry nested inside it is kept as an ordinary entry.
	 */
	public static List<ConnectionEntry> parseConnectionStringExpanding(String str, boolean expand) throws Exception
	{
		List<ConnectionEntry> attrs = new ArrayList<ConnectionEntry>();
		ConnectionStringTokenizer tokenizer = new ConnectionStringTokenizer(str);		
		ConnectionEntry entry;
		
		while ((entry = tokenizer.next()) != null)
		{
			// Entries with neither key nor value are dropped, which also drops them from any
			// expanded "other" value.
			if (entry.key == null && entry.value == null)
			{
				continue;
			}
			
			// The "other" key is compared without regard to case, and an empty value is not
			// expanded but added as a normal entry.
			if (expand && Base64Codec.equalsIgnoreCase("other", entry.key) && !Base64Codec.isNullOrEmpty(entry.value))
			{
				Base64Codec.addAll(attrs, DriverUtils.parseConnectionStringExpanding(entry.value, false));
			}
			else
			{
				attrs.add(entry);
			}
		}
		
		return attrs;
	}
	
	public static Hashtable parseConnectionStringMap(String str) throws Exception
	{
		return parseConnectionStringMapExpanding(str, false);
	}
	
	/**
	 * Plain entries keep their first occurrence, because the containsKey check skips later
	 * duplicates, but keys coming from an expanded "other" value are put unconditionally and
	 * overwrite any earlier entry with the same key.
	 */
	public static Hashtable parseConnectionStringMapExpanding(String str, boolean expand) throws Exception
	{
		Hashtable map = new Hashtable();
		ConnectionStringTokenizer tokenizer = new ConnectionStringTokenizer(str);		
		ConnectionEntry entry;
		
		while ((entry = tokenizer.next()) != null)
		{
			if (expand && Base64Codec.equalsIgnoreCase("other", entry.key) && !Base64Codec.isNullOrEmpty(entry.value))
			{
				// The nested parse uses the non-expanding variant, so only one level of "other" is
				// unpacked.
				Hashtable u = parseConnectionStringMap(entry.value);
				for (Enumeration e = u.keys(); e.hasMoreElements();)
				{
					String key = (String)e.nextElement();
					map.put(key, u.get(key));
				}
			}
			else
			{
				// An entry with no key is skipped, and a key with no value is stored as an empty
				// string, since Hashtable rejects null values.
				if (entry.key != null && !map.containsKey(entry.key)) map.put(entry.key, entry.value != null ? entry.value : "");			
			}
		}
		
		return map;
	}
	
	/**
	 * Returns null when no test file is being generated or the stream directory is "ignore"; an
	 * explicit non-empty directory is returned as given. Otherwise it is derived from the
	 * generated file's path relative to the test-files root: for a relative path "suite\case.txt"
	 * the first segment "suite" gives root\suite\file-stream.
	 */
	private static String resolveTestStreamDir(ConnectionSettings settings)
	{
		String genTestFile = settings.getSetting("GenerateHTTPTestFile");
		if (Base64Codec.isNullOrEmpty(genTestFile)) return null;
		String streamDir = settings.getSetting("GenerateHTTPTestFileStreamDir");
		if (Base64Codec.equalsIgnoreCase(streamDir, "ignore")) return null;
		if (Base64Codec.isNullOrEmpty(streamDir))
		{
			String testfilesdir = getTestFilePath("");
			try {			
				genTestFile = Base64Codec.getRelativePath(genTestFile, testfilesdir);
				// A relative path with no backslash has no first folder to use, and a first
				// segment of ".." means the file lies outside the test-files root; both cases give
				// null.
				int pos = genTestFile.indexOf("\\");
				if (pos == -1) return null;
				String t = genTestFile.substring(0, pos);
				if (t.equals("..")) return null;
				streamDir = Base64Codec.combinePath(testfilesdir, t);
				streamDir = Base64Codec.combinePath(streamDir, "file-stream");
			} catch (DriverException e) {
				return null;
			}
		}
		return streamDir;
	}

	/**
	 * True when either replaying an existing test file or generating one is configured.
	 */
	public static boolean hasHttpTestFile(ConnectionSettings settings)
	{
		return (!Base64Codec.isNullOrEmpty(settings.getSetting("HTTPTestFile"))) || (!Base64Codec.isNullOrEmpty(settings.getSetting("GenerateHTTPTestFile")));
	}

	/**
	 * Tries the value as a boolean first: true gives Fatal and false gives None. Only when that
	 * parse throws is the text compared, case-insensitively, against "Fatal" and "All"; anything
	 * else, and an empty setting, gives None.
	 */
	public static MetadataErrorMode getMetadataExceptionMode(ConnectionSettings settings)
	{
		String mode = settings.getSetting("ReportMetadataExceptions");
		
		if (Base64Codec.isNullOrEmpty(mode))
		{
			return MetadataErrorMode.None;
		}
		
		try
		{
			boolean enabled = Base64Codec.parseBoolean(mode, false);
			return enabled ? MetadataErrorMode.Fatal : MetadataErrorMode.None;
		}
		catch (DriverException e)
		{
			if (Base64Codec.equalsIgnoreCase(mode, "Fatal"))
			{
				return MetadataErrorMode.Fatal;
			}
			else if (Base64Codec.equalsIgnoreCase(mode, "All"))
			{
				return MetadataErrorMode.All;
			}
			else 
			{
				return MetadataErrorMode.None;
			}
		}
	}
	
	/**
	 * Only values containing '=' or ';' are quoted, since those are the separators of the
	 * connection-string format; embedded double quotes are doubled inside the quotes. Example:
	 * a=b"c becomes "a=b""c". A value with quotes but no separator, null, or empty is returned
	 * unchanged.
	 */
	public static String quoteValue(String value)
	{
		if (value != null && 
			value.length() > 0 && 
			(value.indexOf('=') > -1 || value.indexOf(';') > -1))
		{
			StringBuilder quoted = new StringBuilder();
			quoted.append('\"').append(value.replaceAll("\"", "\"\"")).append('\"');
			value = quoted.toString();
		}
		
		return value;
	}

    /**
     * Walks the condition tree breadth-first and gathers the right-hand operand of each comparison
     * whose left side is a column matching field. Both branches of a LogicalCondition are queued
     * regardless of its operator, and nodes that are neither comparisons nor logical conditions
     * are dropped without descent. Returns null for a null root and an empty array when nothing
     * matches.
     */
    static Session[] collectNodes(Condition node, String field) throws Exception
    {
    	if (node == null) return null;
    	
    	Vector queue = new Vector();
    	queue.add(node);
    	List<Session> nodes = new ArrayList<Session>();
		while (queue.size() > 0)
		{
			Session n = (Session)queue.remove(0);
			
			if (n instanceof Comparison)
			{
				Comparison c = (Comparison)n;
				if (c.getLeft() instanceof ColumnExpression && ((Expression)c.getLeft()).matchesColumn(field))
				{
					// For IN, every element of a ValueList is collected separately; a single
					// non-list right operand is wrapped so it is collected the same way.
					if (c.getOperator() == ComparisonOp.IN)
					{
						Session[] values = c.getRight() instanceof ValueList ? ((ValueList)c.getRight()).getValues() : new Session[] { c.getRight() };
						for (int i = 0; i < values.length; i++)
						{
							nodes.add(values[i]);
						}
					}
					else
					{
						nodes.add(c.getRight());
					}
				}
			}
			else if (n instanceof LogicalCondition)
			{
				LogicalCondition cond = (LogicalCondition)n;
				queue.add(cond.getLeft());
				queue.add(cond.getRight());
			}
		}
		return nodes.toArray(new Session[nodes.size()]);
    }
    
    /**
     * 
     * @param field
     * @param ops
     * @return Finds the first value that matches the field and operator
     * @throws Exception
     */
    public static Session findFirstNode(Condition node, String field, ComparisonOp[] ops) throws Exception
    {
    	if (node == null) return null;
    	
    	Vector queue = new Vector();
    	queue.add(node);
    	
		while (queue.size() > 0)
		{
			Session n = (Session)queue.remove(0);
			
			if (n instanceof Comparison)
			{
				Comparison c = (Comparison)n;
				if (c.getLeft() instanceof ColumnExpression && ((Expression)c.getLeft()).matchesColumn(field))
				{
					if (ops != null)
					{
						for (ComparisonOp op : ops)
						{
							if (c.getOperator() == op)
							{
								return c.getRight();
							}
						}
					}
					else
					{
						return c.getRight();
					}
				}
			}
			else if (n instanceof LogicalCondition)
			{
				LogicalCondition cond = (LogicalCondition)n;
				queue.add(cond.getLeft());
				queue.add(cond.getRight());
			}
		}
		
		return null;
    }
    
	public static Parameter findMatchingParameter(ParameterList parameters, TypedValue value) 
	{
		int count = parameters == null ? 0 : parameters.size();
		for (int i = 0; i < count; i++) 
		{
			Parameter parameter = parameters.get(i);
			
			String paramName = value.getName();
			if (paramName.length() > 1 && '@' == paramName.charAt(0)) 
			{
				if (Base64Codec.namesMatch(paramName, 1, parameter.getName(), 0)) return parameter;
			}
			else 
			{					
				if (Base64Codec.namesMatch(paramName, 0, parameter.getName(), 0)) return parameter;					
			}
		}
		return null;
	}

	/**
	 * Binds each placeholder in the row's expression list to the like-named entry of parameters,
	 * wrapping its value and data type with format. Returns true when at least one placeholder was
	 * bound, and false when the row has no parameter list or none of its entries is a placeholder.
	 */
	public static boolean bindParameters(RowContext row, ParameterList parameters, ValueFormat format) throws Exception
	{
	    ExpressionList parms = row.getParameters();
	    if (parms != null)
	    {
	    	boolean bindable = false;
	    	for (TypedValue parm : (ExpressionList<TypedValue>) parms)
	    	{
	    		if (!parm.isParameter()) continue;
	    		
	    		Parameter parameter = findParameterByName(parameters, parm.getName());
    			if (parameter == null)
    			{
    				// An unmatched placeholder stops binding with an error; placeholders earlier
    				// in the list have already been bound by then.
    				throw DriverErrors.create(ErrorCategory.STMT, "Unable to bind the parameter: {0}.", new Object[] { parm.getName() });
    			}
    			
    			parm.bindValue(new BoundValue(parameter.getValue(), parameter.getDataType(), format));
    			bindable = true;
	    	}
	    	return bindable;
	    }
		return false;
	}

	/**
	 * A null query or one without a row context binds nothing and reports false.
	 */
	public static boolean bindQueryParameters(QueryContext query, ParameterList parameters, ValueFormat format) throws Exception
	{
		if (query != null && query.getRowContext() != null)
		{
			return bindParameters(query.getRowContext(), parameters, format);
		}
		return false;
	}

	/**
	 * Elapsed time is the current clock minus start, in milliseconds; the next-page token is
	 * passed through the key_value encoding before it is appended to the message.
	 */
	public static void logPageSuccess(ConnectionContext connection, String NextPage, long results, long start)
	{
		StringBuilder t = new StringBuilder();
		t.append(Messages.format("Page successful: {0} results ({1} ms)", results, (System.currentTimeMillis() - start)));
		if (NextPage != null)
		{
			NextPage = new StringEncoder().encodeParameters(NextPage, "key_value", StringEncoder.DEFAULT_OPTIONS);
			t.append(" ").append(Messages.format("NextPage: [{0}]", new Object[] { NextPage }));
		}
		
		connection.log(2, LogCategory.PAGE, t.toString());
	}
	
	/**
	 * Nothing is formatted when the connection has no logger. At most one mode tag is added,
	 * checked in the order schema-only, key-info, single-row, so a flag set containing several
	 * shows only the first.
	 */
	public static void logExecutingQuery(Database connection, String sql, int opts)
	{
		if (connection.getLogger() == null) return;
		
		StringBuilder msg = new StringBuilder();
		msg.append(Messages.format("Executing query: [{0}]", new Object[] { sql }));
		if (QueryFlags.isSchemaOnly(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Schema Only]"));
		}
		else if (QueryFlags.isKeyInfo(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Key Info]"));
		}
		else if (QueryFlags.isSingleRow(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Single Row]"));
		}
		connection.log(2, LogCategory.QUERY, msg.toString());
	}
	
	public static void logExecutedQuery(Database connection, QueryContext query, int opts, long results, long start, StringEncoder encoder)
	{
		if (connection.getLogger() == null) return;
		
		StringBuilder msg = new StringBuilder();
		// With an encoder the query text is encoded as a "parameter" value before logging; without
		// one it is logged as returned by getQueryText.
		String sql = encoder == null ? 
				  	getQueryText(query) : 
				 	encoder.encodeValue(getQueryText(query), "parameter");
		
		msg.append(Messages.format("Executed query: [{0}]", new Object[] { sql }));
		if (QueryFlags.isSchemaOnly(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Schema Only]"));
		}
		else if (QueryFlags.isKeyInfo(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Key Info]"));
		}
		else if (QueryFlags.isSingleRow(opts))
		{
			msg.append(" ").append(Messages.format("Mode: [Single Row]"));
		}
		// A result count is shown only for queries with a select clause and a non-negative count;
		// otherwise, for example with results of -1, only the elapsed time is logged.
		if (query.getSelectClause() != null && results >= 0)
		{
			msg.append(" ").append(Messages.format("Success: {0} results ({1} ms)", results, (System.currentTimeMillis() - start)));
		}
		else
		{
			msg.append(" ").append(Messages.format("Success: ({0} ms)", (System.currentTimeMillis() - start)));
		}
		connection.log(2, LogCategory.EXECUTED, msg.toString());
	}
	
	/**
	 * Falls back to the row context's string form when the query carries no text, so a statement
	 * built without text still logs something; with neither it returns the empty or null text.
	 */
	public static String getQueryText(QueryContext query)
	{
		String queryText = query.getText();
		if (Base64Codec.isNullOrEmpty(queryText) && query.getRowContext() != null)
		{
			queryText = query.getRowContext().toString();
		}
		return queryText;
	}
	
    /**
     * 
     * @param parameters
     * @param name
     * @return Find a parameter in the list based on the name. Names will work with 
     * or without @ symbols.
     */
    public static Parameter findParameterByName(ParameterList parameters, String name)
    {
    	if (parameters == null) return null;
    	for (int i = 0; i < parameters.size(); i++)
    	{
    		Parameter parm = parameters.get(i);
    		if (parm != null)
    		{
    			boolean firstChar = name.startsWith("@");
    			String parmName = parm.getName();
    			if (Base64Codec.namesMatch(name, firstChar ? 1 : 0, parmName, parmName.startsWith("@") ? 1 : 0)) return parm;
    		}
    	}
    	return null;
    }
	
	public static boolean isNumber(Object value) 
	{
		return (value instanceof Number);
	}
	
	/**
	 * Any parse failure, including a null value or a number outside the int range, is rethrown as
	 * a driver error that names the value and keeps the original exception.
	 */
	public static int parseInteger(String value) throws DriverException
	{
		try {
			return Integer.parseInt(value);
		}
		catch (Exception ex)
		{
			throw DriverErrors.create(ErrorCategory.CORE, ex, "The value {0} is not a valid integer.", new Object[] { value });
		}
	}
	
	/**
	 * Boolean, integer, decimal and floating codes map to their own types and date/time codes to
	 * DATETIME; every other code, including those listed explicitly before default, maps to
	 * STRING.
	 */
	public static DataType mapSqlType(int col_type)
	{
		switch (col_type) 
		{
		case Types.BOOLEAN:
			return DataType.BOOLEAN; 				
		case Types.TINYINT: 
		case Types.BIGINT: 
		case Types.INTEGER: 
		case Types.SMALLINT: 
		case Types.DECIMAL: 
		case Types.DOUBLE: 
		case Types.FLOAT: 
			return DataType.NUMBER; 			 				

		case Types.DATE: 
		case Types.TIME: 
		case Types.TIMESTAMP: 
			return DataType.DATETIME; 	
		case Types.VARBINARY: 
		case Types.VARCHAR: 								
		case Types.BINARY:
		case Types.JAVA_OBJECT:
		case Types.BLOB:
			return DataType.STRING; 		
        default:
        	return DataType.STRING; 				
		}		
	}
	
	/**
	 * The request is returned unchanged when no set is given, the query has no select clause,
	 * selects all columns, or has no expression list.
	 */
	public static QueryRequest removeExcludedColumns(QueryRequest request, ColumnSet set) throws DriverException
	{
		if (set == null) return request;
			
		QueryContext query = request.getQueryContext();
		if (query.getSelectClause() == null) return request;
		if (query.getSelectClause().isAllColumns()) return request;
		if (query.getSelectClause().getExpressions() == null) return request;
		
		// Keep only the selected columns that are not in the set
		ExpressionList columns = query.getSelectClause().getExpressions();		
		ExpressionList newCols = new ExpressionList();
		
		for (Expression col : (ExpressionList<Expression>) columns)
		{
			boolean match = false;
			// Names are compared without regard to case, so a selected "Name" is excluded by a set
			// entry "NAME".
			for (int i = 0; i < set.size(); i++)
			{
				ColumnField field = set.get(i);
				if (Base64Codec.equalsIgnoreCase(field.getName(), col.getName()))
				{
					match = true;
					break;
				}
			}
			
			if (!match)
			{
				newCols.add(col);
			} 
		}		
		// A rewritten request is built only when at least one column was removed; the change is
		// applied to a clone of the query, and mode, page, limit and flag are copied across. If
		// every selected column is excluded, the clone ends up with an empty expression list.
		if (columns.size() != newCols.size())
		{
			query = (QueryContext)query.clone();
			query.getSelectClause().setExpressions(newCols);
			
			QueryRequest remediated = new QueryRequest(query, request.getMode(), request.getPage(), request.getLimit());
			remediated.setFlag(request.getFlag());
			return remediated;
		}
		
		return request;
	}
	
    public static int identityInt(int value) { return value; }

	/**
     * 
     * @param settings
     * @param catalog
     * @param schema
     * @param alias
     * @return Returns a list of qualified columns for a particular table and schema
     * @throws DriverException
     */
	public static ColumnField[] getTableColumns(ConnectionSettings settings, String catalog, String schema, String alias) throws DriverException
    {
    	ColumnField[] cols = null;
    	try {
    		cols = settings.findColumns(catalog, schema, alias);
		} catch (Exception e) {
			throw DriverErrors.create(e, ErrorCategory.CORE);
		}
    	
		if (cols == null || cols.length == 0)
		{
			throw DriverErrors.create(ErrorCategory.CORE, "A table could not be found that matches {0}.", new Object[] { alias });
		}
		return cols;
    }
    
	/**
	 * Returns the columns of the table
     * 
     * @param settings - Settings used to look up the table
     * @param catalog - Catalog to check for the table
     * @param schema - Schema to check for the table
     * @param alias - Table to check for
	 * @return
	 * @throws DriverException
	 */
    public static ColumnSet getTableInfo(ConnectionSettings settings, String catalog, String schema, String alias) throws DriverException
    {
    	// Propagates the errors of getTableColumns, so the returned set always holds at least one
    	// column.
    	return new ColumnSet(getTableColumns(settings, catalog, schema, alias));    	
    }
    
	/**
	 * Returns the constant's own name in capitals; null or a type not listed gives an empty
	 * string.
	 */
	public static String getStatementTypeName(StatementType type)
	{
		if (type == StatementType.UNPARSED) return "UNPARSED";
		if (type == StatementType.SELECT) return "SELECT";
		if (type == StatementType.SELECTINTO) return "SELECTINTO";
		if (type == StatementType.DELETE) return "DELETE";
		if (type == StatementType.INSERT) return "INSERT";
		if (type == StatementType.UPSERT) return "UPSERT";
		if (type == StatementType.UPDATE) return "UPDATE";
		if (type == StatementType.CACHE) return "CACHE";
		if (type == StatementType.CHECKCACHE) return "CHECKCACHE";
		if (type == StatementType.REPLICATE) return "REPLICATE";
		if (type == StatementType.KILL) return "KILL";
		if (type == StatementType.GETDELETED) return "GETDELETED";
		if (type == StatementType.METAQUERY) return "METAQUERY";
		if (type == StatementType.MEMORYQUERY) return "MEMORYQUERY";
		if (type == StatementType.LOADMEMORYQUERY) return "LOADMEMORYQUERY";
		if (type == StatementType.QUERYCACHE) return "QUERYCACHE";
		if (type == StatementType.RESET) return "RESET";
		if (type == StatementType.EXEC) return "EXEC";
		if (type == StatementType.CALL) return "CALL";
		if (type == StatementType.CREATE) return "CREATE";
		if (type == StatementType.DROP) return "DROP";
		if (type == StatementType.COMMIT) return "COMMIT";
		if (type == StatementType.ROLLBACK) return "ROLLBACK";
		if (type == StatementType.XML) return "XML";
		if (type == StatementType.ALTERTABLE) return "ALTERTABLE";
		if (type == StatementType.UNKNOWN) return "UNKNOWN";
		if (type == StatementType.SP) return "SP";
		return "";
	}	
	
	/**
	 * True when the row carries insert values, an update or delete WHERE clause, or a RETURNING
	 * clause; the checks are independent, so any one of them that applies is enough.
	 */
	public static boolean hasUserMetadata(RowContext row)
	{
		if (row instanceof InsertRowContext)
		{
			if (((InsertRowContext)row).getRowValues() != null) return true;
		}
		if (row instanceof UpdateRowContext)
		{
			if (((UpdateRowContext)row).getWhere() != null) return true;
		}
		if (row instanceof DeleteRowContext) 
		{
			if (((DeleteRowContext)row).getWhere() != null) return true;
		}
		if (row instanceof ReturningRowContext)
		{
			if (((ReturningRowContext)row).getReturning() != null) return true;
		}
		return false;
	}
	
	/**
	 * A refresh is needed when the query asks for one, or, failing that, when it is not a direct
	 * query and has no row context.
	 */
	public static boolean needsMetadataRefresh(QueryRequest request, ConnectionContext connection)
	{
		boolean directQuery = isDirectQuery(connection, request);
		boolean doMetaDataRefresh = request.getQueryContext().isRefreshRequired();
		if (!doMetaDataRefresh) doMetaDataRefresh = !directQuery && request.getQueryContext().getRowContext() == null;
		return doMetaDataRefresh;
	}
	
	/**
	 * Direct only in mode 1, and then only when the connection executes directly or the row
	 * context is a DirectRowContext.
	 */
	public static boolean isDirectQuery(ConnectionContext connection, QueryRequest request)
	{
		return request.getMode() == 1 && 
			(connection.supportsDirectExecution() || request.getQueryContext().getRowContext() instanceof DirectRowContext);		
	}
	
	/**
	 * Combines the connection's own ReplicateTimeCheckColumns setting with the option-level list
	 * joined by commas; the option list comes from the settings object when it is a
	 * ConnectionContext, otherwise from the global defaults.
	 */
	public static String[] getReplicationTimeCheckColumns(ConnectionSettings settings, TableName table, DiagnosticLog log)
	{
		String timeCheckColumns = Base64Codec.defaultIfEmpty(
				settings.getSetting("ReplicateTimeCheckColumns"), "");
		
		String globalTimeCheckColumns = Base64Codec.join(",", 
				settings instanceof ConnectionContext ? ((ConnectionContext)settings).getOptionValues(ConnectionOption.ReplicationTimeCheckColumns, new String[] { "" }) : GlobalSettings.DEFAULT.getOptionValues(ConnectionOption.ReplicationTimeCheckColumns, new String[] { "" }));
		return collectTimeCheckColumns(settings, table, log, timeCheckColumns, globalTimeCheckColumns);
	}
	
	public static String[] collectTimeCheckColumns(ConnectionSettings settings, TableName table, DiagnosticLog log, String timeCheckColumns, String globalTimeCheckColumns)
	{
		// A table name without catalog or schema takes the connection's current catalog or schema,
		// so the lookups below can still try the fully qualified form.
		String catalog = table.getCatalog();
		if (catalog == null) catalog = settings.getCatalog();
		String schema = table.getSchema();
		if (schema == null) schema = settings.getSchema();
		String name = table.getName();				
		
		// Collect settings
		List<String> columns = new ArrayList<String>();
		try {
			// Connection-level columns come first and option-level columns after; the list is
			// filled only after both lookups succeed.
			List<String> configuredColumns = DriverUtils.findConfiguredColumns(timeCheckColumns,
					catalog, schema, name, ',');
			List<String> globalColumns = DriverUtils.findConfiguredColumns(globalTimeCheckColumns,
					catalog, schema, name, ',');
			columns.addAll(configuredColumns);
			columns.addAll(globalColumns);
			
		} catch (Exception e) {
			// Any failure is logged as a warning and yields an empty array rather than an error,
			// because neither partial result has been added by then.
			if (log != null) log.log(2,
					LogCategory.COLUMN_WARNING,
					Messages.format("Warning: {0}", new Object[] { Base64Codec
							.getErrorMessage(e) }));
		}
		
		return columns.toArray(new String[columns.size()]);
	}
	
	/**
	 * Parses entries separated by delim. A bare name is a column that applies to every table; a
	 * "table=columns" entry is stored under the quoted, normalized table key. Keys are tried from
	 * most to least qualified: catalog.schema.table, then schema.table, then the bare table, and
	 * the first hit wins. A hit returns only that table's columns, split on ';'; with no hit the
	 * bare names are returned. Example: "ts,dbo.Orders=Modified;Created" for dbo.Orders gives
	 * [Modified, Created], and for any other table gives [ts].
	 */
	public static List<String> findConfiguredColumns(String timeCheckColumns, String catalog, String schema, String table, char delim) throws Exception 
	{
		ConnectionStringTokenizer tokenizer = new ConnectionStringTokenizer(timeCheckColumns);
		tokenizer.setSkipEmpty(true);
		tokenizer.setDelimiter(delim);
		ConnectionEntry entry= tokenizer.next();
		List<String> columns = new ArrayList<String>();
		Hashtable<String, String> map = new Hashtable<String, String>();
		Dialect conf_dialect = Dialect.getDefault();
		
		while (entry != null) 
		{
			// Must be a column with no value
			if (entry.value == null)
			{
				columns.add(entry.key);
			}
			else
			{
				// Entries that specify a table and columns
				ExpressionTokenizer et = new ExpressionTokenizer(entry.key);
				TableName table_name = StatementParser.parseTableName(et);
				String top_tab = table_name.getName();								
				String cat = table_name.getCatalog();				
				String sch = table_name.getSchema();				
				TableName spec_table = TableName.create(cat, sch, top_tab);
				// The configured table name is rebuilt through TableName and quoted with the
				// default dialect, so it is keyed the same way as the candidate keys built below.
				top_tab = conf_dialect.quoteIdentifier(spec_table.getKey());
				map.put(Base64Codec.normalizeKey(top_tab), entry.value);
			}
			entry = tokenizer.next();
		}
		
		String spec_table;
		boolean matched = false;
		// Try to match in the following order
		
		// 1. Fully qualified name
		TableName fqn_table_name = TableName.create(catalog, schema, table);
		spec_table = conf_dialect.quoteIdentifier(fqn_table_name.getKey());
		spec_table = Base64Codec.normalizeKey(spec_table);
		if (map.containsKey(spec_table))
		{
			matched = true;
		}
		
		// 2. Partially qualified name
		if (!matched)
		{
			fqn_table_name = TableName.create(null, schema, table);
			spec_table = conf_dialect.quoteIdentifier(fqn_table_name.getKey());
			spec_table = Base64Codec.normalizeKey(spec_table);
			if (map.containsKey(spec_table))
			{
				matched = true;
			}
		}
		
		// 3. Non qualified name
		if (!matched)
		{
			spec_table = conf_dialect.quoteIdentifier(TableName.ofSchema(table).getKey());
			spec_table = Base64Codec.normalizeKey(spec_table);
			if (map.containsKey(spec_table))
			{
				matched = true;
			}
		}
		
		// Construct the value based on what is configured in the setting
		if (matched)
		{
			List<String> tableColumns = new ArrayList<String>();
			String value = map.get(spec_table);
			// Without a ';' the whole value is a single column name.
			if (value.contains(";"))
			{
				String tokens[] = Base64Codec.split(value, true, ";");
				if (tokens != null)
				{
					for (int t = 0; t < tokens.length; t++)
					{
						tableColumns.add(tokens[t]);
					}
				}
			}
			else 
			{
				tableColumns.add(value);
			}
			
			return tableColumns;
		}
		
		return columns;
	}
		
	/**
	 * Names are matched exactly and case-sensitively, each to a single bit; "all" gives -1, which
	 * has every bit set. An empty or unknown name gives default_value.
	 */
	public static int parseStatementFlags(String set, int default_value)
	{
		if (Base64Codec.isNullOrEmpty(set))
		{
			return default_value;
		}
		
		if ("all".equals(set))
		{
			return -1;
		}
		else if ("ddl".equals(set))
		{
			return 1;
		}
		else if ("insert".equals(set))
		{
			return 2;
		}
		else if ("update".equals(set))
		{
			return 4;
		}
		else if ("upsert".equals(set))
		{
			return 8;
		}
		else if ("delete".equals(set))
		{
			return 16;
		}
		else if ("execute".equals(set))
		{
			return 32;
		}
		else if ("replicate".equals(set))
		{
			return 0x40;
		}
		else if ("cache".equals(set))
		{
			return 0x80;
		}
		else if ("sysconnectionprops".equals(set))
		{
			return 0x100;
		}
		else if ("selectinto".equals(set))
		{
			return 0x200;
		}
		else if ("loggingtofile".equals(set))
		{
			return 0x400;
		}
		else if ("createschema".equals(set))
		{
			return 0x800;
		}
		else if ("localviewddl".equals(set))
		{
			return 0x1000;
		}
		else if ("diskio".equals(set))
		{
			return 0x2000;
		}
		else if ("httptestfile".equals(set))
		{
			return 0x4000;
		}
		
		return default_value;		
	}
	
	/**
	 * Inverse of parseStatementFlags for single flags and -1; a combined value such as 3 matches
	 * no branch and gives an empty string.
	 */
	public static String getStatementFlagName(int constraint)
	{
		if (constraint == -1)
		{
			return "all";
		}
		else if (constraint == 1)
		{
			return "ddl";
		}
		else if (constraint == 2)
		{
			return "insert";
		}
		else if (constraint == 4)
		{
			return "update";
		}
		else if (constraint == 8)
		{
			return "upsert";
		}
		else if (constraint == 16)
		{
			return "delete";
		}
		else if (constraint == 32)
		{
			return "execute";
		}
		else if (constraint == 0x40)
		{
			return "replicate";
		}
		else if (constraint == 0x80)
		{
			return "cache";
		}
		else if (constraint == 0x100)
		{
			return "sysconnectionprops";
		}
		else if (constraint == 0x200)
		{
			return "selectinto";
		}
		else if (constraint == 0x400)
		{
			return "loggingtofile";
		}
		else if (constraint == 0x800)
		{
			return "createschema";
		}
		else if (constraint == 0x1000)
		{
			return "localviewddl";
		}
		else if (constraint == 0x2000)
		{
			return "diskio";
		}
		else if (constraint == 0x4000)
		{
			return "httptestfile";
		}
		return "";
	}
	
	/**
	 * Every bit of op_flag must be set in the connection's flags. Example: flags 0x6 (insert and
	 * update) allow op 2 but not op 8, and op -1 passes only when all bits are set.
	 */
	public static boolean hasConstraint(Database connection, int op_flag)
	{
		return (connection.getConstraintFlags() & op_flag) == op_flag;
	}
	
	/**
	 * The error names the missing flag through getStatementFlagName, so a combined op_flag
	 * produces an empty constraint name in the message.
	 */
	public static void checkConstraint(Database connection, int op_flag, String op_description) throws OperationException
	{
		if (!hasConstraint(connection, op_flag))
		{
			String constraint_name = getStatementFlagName(op_flag);
			throw FunctionException.wrap(ErrorBuilder.create("Unable to perform the operation \"{0}\" due to missing constraint \"{1}\".", 
					op_description, 
					constraint_name)
					.setCategory(ErrorCategory.CORE)
					.code(327682)
					.build());
		}
	}
	
	/**
	 * Scans the node chain from the root for the first SchemaReader node, reads the columns of
	 * every table the statement references through a new SchemaReader on the connection, then
	 * applies time checks using the tables read. Tables are keyed by bare name, so two tables with
	 * the same name in different schemas leave only the last one read. Read errors stop reading
	 * but not the time checks.
	 */
	public static void loadTableMetadata(ConnectionContext connection, QueryContext query) throws Exception
	{
		ContextNode next = connection.getRootNode();
		Hashtable tables = new Hashtable();
		while (next != null)
		{
			if (next instanceof SchemaReader)
			{
				try {
					SchemaReader schema = new SchemaReader(connection, null);
					List<TableName> table_names = TableNameExtractor.extract(query.getRowContext());
					for (TableName t : table_names)
					{
						ColumnField[] columns = schema.readColumns(t.getCatalog(), t.getSchema(), t.getName(), null);
						if (columns != null)
						{
							tables.put(t.getName(), new ColumnSet(columns));
						}
					}
				}
				catch (Exception ex)
				{
					// ignore and continue with the tables read so far
				}
				// The chain scan stops at the first SchemaReader node whether or not reading
				// succeeded.
				break;
			}
			next = next.getNext();
		}
		new ReplicationTimeFiller(connection, tables).applyTimeChecks(query);
	}
	
	/**
	 * Only primary-key columns are kept. Every primary-key column of a table gets the same index
	 * name, built with the PRIMARYKEY descriptor, so positions run 0, 1, 2 in column order; a
	 * separate counter would start only for a different index name.
	 */
	public static ProcedureRow[] getPrimaryKeyIndexRows(ConnectionContext connection, String catalog, String schema, String table) throws Exception
	{
		ColumnOptions options = new ColumnOptions();
		options.includePrimaryKeys = true;
		options.includeForeignKeys = false;
		options.includeIndexes = false;
		ColumnField[] columns = connection.getColumns(catalog, schema, table, options);
		ProcedureRowList retVal = new ProcedureRowList();		
		Hashtable infoMap = new Hashtable();
		
		for (int i = 0; i < columns.length; i++)
		{
			ColumnField column = columns[i];
			if (column.isPrimaryKey())
			{
                String index_name = getIndexName(column);
				// First sighting of an index name gives 0; each later sighting gives one more than
				// the stored value.
				int position = infoMap.containsKey(index_name) ? ((Integer)infoMap.get(index_name)) + 1 : 0;
				infoMap.put(index_name, position);
				
				ProcedureRow info = new ProcedureRow(column.getCatalog(), 
													 column.getSchema(), 
													 column.getTable(), 
													 index_name, 
													 column.getName(),
													 true,
													 true,
													 DatabaseMetaData.tableIndexOther,
													 "A", 
													 position,
													 null);
				retVal.add(info);
			}
		}
		
		return retVal.toArray();
	}
	
	/**
	 * Same as the two-argument form with custom headers included.
	 */
	public static HttpRequestOptions createHttpConfig(ConnectionContext connection) throws DriverException
	{
		return createHttpConfig(connection, true);
	}
		
	public static HttpRequestOptions createHttpConfig(ConnectionContext connection, boolean includeHeaders) throws DriverException
	{
		HttpRequestOptions httpConfig = new HttpRequestOptions();
		// Keep-alive defaults to on when the setting is absent.
		httpConfig.setUseKeepAlive(Base64Codec.parseBoolean(connection.getSetting("UseHTTPKeepAlive"), true));
		
		String url = connection.getSetting("url");
		if (!Base64Codec.isNullOrEmpty(url))
		{
			// The scheme check ignores case; an empty url leaves the option unset, while any other
			// scheme is an error.
			if (url.toLowerCase().startsWith("http://") ||
				url.toLowerCase().startsWith("https://"))
			{
				httpConfig.setUrl(url);
			}
			else 
			{
				throw HttpErrors.createError("The url must begin with http:// or https://");
			}
		}
		
		httpConfig.setMaxRetries(connection.getMaxRetries());
		httpConfig.setRetryDelay(connection.getRetryDelay());
		httpConfig.setSecurityOptions(SecurityOptions.create(connection));
		
		// set http options
		httpConfig.setTimeout(Base64Codec.parseInt(connection.getSetting("Timeout"), httpConfig.getDefaultTimeout()));
		
		// proxy
		httpConfig.setProxyServer(connection.getSetting("ProxyServer"));
		httpConfig.setProxyAutoDetect(connection.getSetting("ProxyAutoDetect"));
		httpConfig.setProxyPort(Base64Codec.parseInt(connection.getSetting("ProxyPort"), 0));
		httpConfig.setProxyUser(connection.getSetting("ProxyUser"));
		httpConfig.setProxyPassword(connection.getSetting("ProxyPassword"));
		httpConfig.setProxySslType(Base64Codec.defaultIfEmpty(connection.getSetting("ProxySSLType"), "auto"));
		httpConfig.setProxyAuthScheme(connection.getSetting("ProxyAuthScheme"));
		httpConfig.setProxyExceptions(connection.getSetting("ProxyExceptions"));
		
		// firewall
		httpConfig.setFirewallServer(connection.getSetting("FirewallServer"));
		httpConfig.setFirewallPort(Base64Codec.parseInt(connection.getSetting("FirewallPort"), 0));
		httpConfig.setFirewallUser(connection.getSetting("FirewallUser"));
		httpConfig.setFirewallPassword(connection.getSetting("FirewallPassword"));
		httpConfig.setFirewallType(Base64Codec.defaultIfEmpty(connection.getSetting("FirewallType"), ""));
		
		// ssl
		String cert = connection.getSetting("SSLServerCert");
		// SSLServerCert takes precedence; SSLCert is used only when it is empty.
		if (Base64Codec.isNullOrEmpty(cert)) 
		{
			cert = connection.getSetting("SSLCert");
		}
		httpConfig.setSslServerCert(cert);
		httpConfig.setSslClientCert(connection.getSetting("SSLClientCert"));
		httpConfig.setSslClientCertPassword(connection.getSetting("SSLClientCertPassword"));
		// An empty client certificate subject becomes "*".
		httpConfig.setSslClientCertSubject(Base64Codec.isNullOrEmpty(connection.getSetting("SSLClientCertSubject")) ? "*" : connection.getSetting("SSLClientCertSubject"));
		httpConfig.setSslClientCertType(connection.getSetting("SSLClientCertType"));
		
		// version
		httpConfig.setHttpVersion(connection.getSetting("httpversion"));
		
		// in buffer size
		if (connection.getOptionValue(ConnectionOption.HttpInBufferSize) != null) 
		{
			// The option value is cast to Integer, so it must have been stored as one.
			httpConfig.setInBufferSize(((Integer)connection.getOptionValue(ConnectionOption.HttpInBufferSize)).intValue());
		}
		
		// localhost
		httpConfig.setLocalhost(connection.getSetting("localhost"));
		httpConfig.setUserAgent(connection.getSetting("UserAgent"));
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("RetryStatusCodes")))
		{
			// Each comma-separated status code is parsed as an int; parse errors from
			// Base64Codec.parseInt propagate out of this method.
			String[] opts = Base64Codec.split(connection.getSetting("RetryStatusCodes"),",");
			int[] opts_numeric = new int[opts.length];
			for (int o = 0; o < opts.length; o++)
			{
				opts_numeric[o] = Base64Codec.parseInt(opts[o]);
			}
			httpConfig.setRetryStatusCodes(opts_numeric);
		}
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("KeyNotFoundStatusCodes")))
		{
			String[] opts = Base64Codec.split(connection.getSetting("KeyNotFoundStatusCodes"),",");
			int[] opts_numeric = new int[opts.length];
			for (int o = 0; o < opts.length; o++)
			{
				opts_numeric[o] = Base64Codec.parseInt(opts[o]);
			}
			httpConfig.setKeyNotFoundStatusCodes(opts_numeric);
		}
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("PlatformErrors")))
		{
			// The lowercase "platformerrors" lookup further down runs after this one and, when
			// non-empty, sets the list again with its own value.
			httpConfig.setPlatformErrors(Base64Codec.split(connection.getSetting("PlatformErrors"),","));
		}

		// headers and cookies
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("customheaders")) && includeHeaders) 
		{
			// Literal backslash-r-backslash-n sequences in the setting are turned into real
			// newlines so several headers can be written on one line.
			String hdrs = Base64Codec.replace(connection.getSetting("customheaders"), "\\r\\n", "\n");
			String[] header_string = Base64Codec.split(hdrs, "\n");
			for (int i = 0; i < header_string.length; i++)
			{
				// remove those pesky newlines
				header_string[i] = header_string[i].replace("\r", "");
				int pos = header_string[i].indexOf(':');
				// A header needs a non-empty name before the first colon and at least one
				// character after it; one space after the colon is dropped. Example: "X-Id: 42"
				// adds X-Id with value 42, while "X-Id:" and ":42" are skipped.
				if (pos > 0 && header_string[i].length() > pos + 1)
				{
					String name = header_string[i].substring(0,pos);
					if (header_string[i].charAt(pos + 1) == ' ')
					{
						pos++;
					}
					String value = header_string[i].substring(pos + 1);
					httpConfig.addHeader(name, value);
				}
			}
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("charset")))
		{
			httpConfig.setCharset(connection.getSetting("charset"));
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("retryoncommonerror")))
		{
			httpConfig.setRetryOnCommonError(Base64Codec.parseBoolean(connection.getSetting("retryoncommonerror"), true));
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("platformerrors")))
		{
			httpConfig.setPlatformErrors(Base64Codec.split(connection.getSetting("platformerrors"), ","));
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("encodingsensitiveattributes")))
		{
			httpConfig.setEncodingSensitiveAttributes(Base64Codec.parseBoolean(connection.getSetting("encodingsensitiveattributes"), false));
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("encodingsensitivepostdata")))
		{
			httpConfig.setEncodingSensitivePostData(Base64Codec.parseBoolean(connection.getSetting("encodingsensitivepostdata"), false));
		}
		
		httpConfig.setHttpTestFile(connection.getSetting("HTTPTestFile"));
		httpConfig.setHttpTestFileIsByteData(Base64Codec.parseBoolean(connection.getSetting("HttpTestFileIsByteData"), httpConfig.getHttpTestFileIsByteData()));
		String genTestFile = connection.getSetting("GenerateHTTPTestFile");
		String genTestFileParams = connection.getSetting("GenerateHTTPTestFileParams");
		if (!Base64Codec.isNullOrEmpty(genTestFile))
		{
			// The configured path is passed through the generator together with the stream
			// directory, which may be null, and the generator's result is what the options
			// receive.
			genTestFile = TestFileGenerator.generate(genTestFile, resolveTestStreamDir(connection), genTestFileParams);
			httpConfig.setGeneratedTestFile(genTestFile);
		}
		
		httpConfig.setUser(connection.getSetting("user"));
		httpConfig.setPassword(connection.getSetting("password"));
		httpConfig.setUseNtlmV1(connection.getBoolean("UseNTLMv1", false));
		httpConfig.setAuthScheme(connection.getSetting("authscheme"));
		// Extra settings are applied after user, password and auth scheme are set and before
		// cookies, logging and extra options are added.
		ExtraSettings.apply(httpConfig, connection);
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("cookies")))
		{
			// Entries are split on ';' and trimmed; the name is everything before the first '=',
			// and the value after it, or empty when '=' is last. Entries without '=' are ignored.
			// Example: "a=1; b=" adds a=1 and b with an empty value.
			String[] cookies = Base64Codec.split(connection.getSetting("cookies"), ";");
			for (int i = 0; i < cookies.length; i++)
			{
				cookies[i] = cookies[i].trim();
				if (cookies[i].indexOf('=') > -1)
				{
					String name = cookies[i].substring(0,cookies[i].indexOf('='));
					String value = "";
					if (cookies[i].indexOf('=') < cookies[i].length() - 1)
					{
						value = cookies[i].substring(cookies[i].indexOf('=') + 1);
					}	
					
					httpConfig.addCookie(name, value);
				}
			} 
		}
		
		// Logging is wired up only when a verbosity is set.
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("Verbosity"))) 
		{
			httpConfig.setLogger(connection.getLogger());
			httpConfig.setLogFile(connection.getSetting("Logfile"));
			httpConfig.setVerbosity(connection.getSetting("Verbosity"));
			httpConfig.setHidingRequest(Base64Codec.parseBoolean(connection.getSetting("hidingrequest"), false));
			httpConfig.setHidingResponse(Base64Codec.parseBoolean(connection.getSetting("hidingresponse"), false));
			
			// Comma-separated list of all request and response header names
			StringBuilder allHeaders = new StringBuilder();
			List<String> reqHeaders = HeaderNames.getRequestHeaders();
			for (String rhdr : reqHeaders)
			{
				if (allHeaders.length() > 0) allHeaders.append(",");
				allHeaders.append(rhdr);
			}
			List<String> respHeaders = HeaderNames.getResponseHeaders();
			for (String respHdr : respHeaders)
			{
				if (allHeaders.length() > 0) allHeaders.append(",");
				allHeaders.append(respHdr);
			}
			if (!Base64Codec.isNullOrEmpty(allHeaders.toString())) {
				httpConfig.setLoggedHeaders(allHeaders.toString());
				// With basic authentication the Authorization header is added to the auth headers,
				// and the scheme name is compared without regard to case.
				if (httpConfig.getAuthScheme() != null && Base64Codec.equalsIgnoreCase(httpConfig.getAuthScheme(), "basic"))
				{
					httpConfig.getAuthHeaders().add("Authorization");
				}
			}			
		}
		
		String recordFile = connection.getSetting("recordtofile");
		if (!Base64Codec.isNullOrEmpty(recordFile))
		{
			httpConfig.addExtraOption("RecordToFile=\"" + recordFile + "\"");
		}
		
		// When both are set, the internal security API wins and the managed one is not added.
		if (Base64Codec.parseBoolean(connection.getSetting("UseInternalSecurityAPI"), false))
		{			
			httpConfig.addExtraOption("UseInternalSecurityAPI=true");
		}		
		else if (Base64Codec.parseBoolean(connection.getSetting("UseManagedSecurityAPI"), false))
		{			
			httpConfig.addExtraOption("UseManagedSecurityAPI=true");
		}
		
		if (Base64Codec.parseBoolean(connection.getSetting("UsePlatformHTTP"), false))
		{
			httpConfig.addExtraOption("UsePlatformHTTPClient=true");
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("SSLEnabledProtocols")))
		{
			httpConfig.addExtraOption("SSLEnabledProtocols=" + connection.getSetting("SSLEnabledProtocols"));
		}
		
		if (Base64Codec.parseBoolean(connection.getSetting("PreAuthenticate"), false))
		{
			httpConfig.addExtraOption("PreAuthenticate=true");
		}
		
		if (!Base64Codec.isNullOrEmpty(connection.getSetting("PostDataAfterNegotiate")))
		{
			// When the setting is present, a value that does not parse as false is sent as true.
			httpConfig.addExtraOption("PostDataAfterNegotiate=" + Base64Codec.parseBoolean(connection.getSetting("PostDataAfterNegotiate"), true));
		}
		
		// Always added, true unless the setting parses as false.
		httpConfig.addExtraOption("AlwaysFireStartTransfer=" + Base64Codec.parseBoolean(connection.getSetting("AlwaysFireStartTransfer"), true));
		
		// Settings whose names start with lowercase "intconfig" are forwarded as raw options with
		// the nine-character prefix removed. Example: intconfigFoo=bar adds "Foo=bar". An empty
		// remainder or value is an error.
		List<String> settings = connection.getNames();
		for (String name : settings)
		{
			if (name == null) continue;
			if (!name.startsWith("intconfig")) continue;
			
			String key_name = name.substring("IntConfig".length());
			String key_value = connection.getSetting(name);
			if (Base64Codec.isNullOrEmpty(key_name) || Base64Codec.isNullOrEmpty(key_value))
			{				
				throw DriverErrors.create(ErrorCategory.HTTP, 327683, "Internal config name and value cannot be empty.", new Object[0]);
			}
			httpConfig.addExtraOption(key_name + "=" + key_value);
		}
		
		return httpConfig;
	}
	
	/**
	 * False when the option is unset or empty; otherwise the name must appear in its list as
	 * matched by Base64Codec.indexOf.
	 */
	public static boolean isFullMetadataColumn(Database connection, String name)
	{
		String[] fullmetadata_columns = connection.getOptionValues(ConnectionOption.QueryFullMetadata, null);
		if (fullmetadata_columns != null && fullmetadata_columns.length > 0) 
		{
			return Base64Codec.indexOf(fullmetadata_columns, name) > -1;
		}
		return false;
	}
	
	/**
	 * All primary-key columns of a table share one name built with PRIMARYKEY, while other columns
	 * use their own name.
	 */
	public static String getIndexName(ColumnField col)
	{
	    return buildIndexName(col.getCatalog(), col.getSchema(), col.getTable(), 
	          col.isPrimaryKey() ? "PRIMARYKEY" : col.getName());
	}
	
	/**
	 * Empty catalog and schema are left out, the result is uppercased, and dots become
	 * underscores. Example: schema "dbo", table "Orders", descriptor "PRIMARYKEY" gives
	 * DBO_ORDERS_PRIMARYKEY_INDEX.
	 */
	public static String buildIndexName(String catalog_name, String schema_name, String table_name, String index_descriptor)
    {
	    StringBuilder idx = new StringBuilder();
	    if (!Base64Codec.isNullOrEmpty(catalog_name))
	    {
	        idx.append(catalog_name).append("_");
	    }
	    if (!Base64Codec.isNullOrEmpty(schema_name))
	    {
	        idx.append(schema_name).append("_");
	    }
	    idx.append(table_name).append("_").append(index_descriptor).append("_INDEX");
	    String index_name = idx.toString().toUpperCase();
	    if (Base64Codec.contains(index_name, ".", false))
	    {
	        index_name = Base64Codec.replace(index_name, ".", "_");
	    }
	    return index_name;
	}
	
	public static byte[] md5Hash(byte[] data) throws DigestException
	{
		return digest("MD5", data);
	}
	
	/**
	 * Hyphenated algorithm names are rewritten to the digester's names; any other name, such as
	 * "MD5", is passed on as given. Output is raw bytes, not hex, and any failure is rethrown as a
	 * DigestException wrapping the cause.
	 */
	public static byte[] digest(String algorithm, byte[] data) throws DigestException
	{
		try {
			Digester d = new Digester();
			
			// remap algorithm names to the names used by the digester
			if (Base64Codec.equalsIgnoreCase(algorithm, "SHA-1"))
			{
				algorithm = "SHA1";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA-256"))
			{
				algorithm = "SHA256";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA-384"))
			{
				algorithm = "SHA384";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA-512"))
			{
				algorithm = "SHA512";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA3-224"))
			{
				algorithm = "SHA3_224";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA3-256"))
			{
				algorithm = "SHA3_256";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA3-384"))
			{
				algorithm = "SHA3_384";
			}
			else if (Base64Codec.equalsIgnoreCase(algorithm, "SHA3-512"))
			{
				algorithm = "SHA3_512";
			}
			
			d.setHexOutput(false);
			d.setAlgorithm(algorithm);
			d.update(data);
			d.finish();
			return d.getResult();
		} catch (Exception e) {
			throw new DigestException(e);
		}
	}
	
	/**
	 * The value is written first, then the format is set and finish is called before the bytes are
	 * read.
	 */
	public static byte[] encodeInteger(int value)
	{
		IntegerEncoder encoder = new IntegerEncoder();
		encoder.writeInt(value);
		encoder.setFormat(3);
		encoder.finish();
		return encoder.toBytes();
	}

	/**
	 * Parses the column's index definition into one entry per item. An item may start with "name
	 * =" to give its column name explicitly; its comma-separated identifiers are then collected,
	 * and the last four fill info_3, info_2, info_1, info_0 from the right. Example: identifiers
	 * [a, b, c] give info_1=a, info_2=b, info_3=c and info_0 null. An empty definition returns the
	 * shared empty array.
	 */
	public static IndexColumnInfo[] parseIndexColumns(ColumnField col, Hashtable indexNamesTable) throws Exception 
	{
		String definition = col.getDefinition();
		if (Base64Codec.isNullOrEmpty(definition)) return IndexColumnUtil.EMPTY_COLUMNS;
		
		ResultList retVal = new ResultList();		
		ExpressionTokenizer et = new ExpressionTokenizer(definition);
		String column_name = null;
		do
		{
			column_name = null;
			ExpressionList identifiers = new ExpressionList(4);
			Token token = et.nextToken();
			Token next = et.peekToken();
			// Looking one token ahead tells an explicit "name =" prefix apart from a plain
			// identifier list.
			if (next.type == TokenType.Operator && next.text.equals("="))
			{
				column_name = token.text;
				et.skipToken();
				token = et.nextToken();
			}
			
			do
			{
				identifiers.add(token.text);
				token = et.peekToken();
				
				if (!token.equals(Token.COMMA))
				{
					break;
				}
				// skip the comma			
				et.skipToken();
				token = et.nextToken();
			} while (token != null && (token.isTerminator() == false));

			String info_0 = null;
			String info_1 = null;
			String info_2 = null;
			String info_3 = null;
			
			int length = identifiers.size();
			if (length > 0) info_3 = (String)identifiers.get(length - 1);
			if (length > 1) info_2 = (String)identifiers.get(length - 2);
			if (length > 2) info_1 = (String)identifiers.get(length - 3);
			if (length > 3) info_0 = (String)identifiers.get(length - 4);

			String index_schema_name = IndexColumnUtil.formatIndexKey(info_0, info_1, info_2, info_3);
			// Without an explicit name, the column name is built from the column and the parsed
			// identifiers.
			if (Base64Codec.isNullOrEmpty(column_name))
			{
				// Construct the column name from the column and its identifiers
				column_name = IndexColumnUtil.resolveColumnName(col, info_0, info_1, info_2, info_3);
			}
					
			// count occurrences of each column name to get its ordinal
			short index_order = 1;	
			// indexNamesTable belongs to the caller and is updated here, so ordinals continue
			// across calls that share it: a name seen for the first time gets 1, and each later
			// sighting gets the stored value plus one.
			if (indexNamesTable.containsKey(column_name))
			{
				index_order += ((Short)indexNamesTable.get(column_name)).shortValue();
			}

			indexNamesTable.put(column_name, index_order);
			IndexColumnInfo info = new IndexColumnInfo(index_order, 
													   info_0,
													   info_1,
													   info_2,
													   info_3,
													   col.getCatalog(),
													   col.getSchema(),
													   col.getTable(),
													   col.getName(),
													   index_schema_name,
													   column_name,
													   7,
													   null);
			retVal.add(info);
			
			// handle commas
			if (token != null && token.text.equals(","))
			{
				et.skipToken();
			}
			else
			{
				break;		
			}
		} while (true);
		return retVal.toArray();
	}

	/**
	 * The root comes from the testfilespath environment variable or a fixed default; a trailing
	 * backslash is added when missing, then the version tag folder and file_name. With an empty
	 * file_name the result ends in a backslash, which resolveTestStreamDir uses as its base.
	 */
	public static String getTestFilePath(String file_name)
	{
		String path = Base64Codec.defaultIfEmpty(DriverUtils.getEnvironmentVariable(
				"testfilespath", "C:\\dev\\tests", null), "C:\\dev\\tests");
		
	    StringBuilder filepath = new StringBuilder().append(path);
	    if (!path.endsWith("\\")) filepath.append("\\");
	    filepath.append(DriverUtils.getMajorVersionTag()).append("\\");
	    filepath.append(file_name);		   
	    return filepath.toString();
	}
	
	/**
	 * Keeps the text before the first dot of the version string and prefixes "v"; for example
	 * "1.2.3" would give "v1".
	 */
	public static String getMajorVersionTag()
	{
		String version_tag = "26.0.9655.0";
		int pos = version_tag.indexOf('.');
		return "v" + version_tag.substring(0, pos);
	}
	
	/**
	 * 
	 * @param connection
	 * @return File utils
	 */
    public static FileUtil getFileUtil(ConnectionContext connection)
    {
		// The registry plugin is cast to FileUtil, so a plugin of another type under that name
		// throws ClassCastException.
		return (FileUtil)connection.getRegistry().getPlugin("fileutil");
    }
    
	/**
	 * An unset or empty variable gives default_value, and any exception from the lookup is logged
	 * as a warning when a logger is given, then also gives default_value.
	 */
	public static String getEnvironmentVariable(String name, String default_value, DiagnosticLog logger)
	{
		String val = default_value;
		try {
			val = Base64Codec.defaultIfEmpty(System.getenv(name), default_value);					
		}
		catch (Exception ex)
		{
			// fall back to the default value
			if (logger != null)
			{
				logger.log(2, LogCategory.ENVIRONMENT_WARNING, Messages.format("Warning: {0}", new Object[] { Base64Codec.getErrorMessage(ex) }));
			}
		}
		return val;
	}
}
