package WelvaLor;

import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Base ODBC statement implementation, implements API methods common to all types of statements.
 *
 * @see Statement
 */
public class OdbcStatement implements OdbcStatementApi, SqlLogger, Statement
{
    /**
     * Handle of the connection.
     */
    protected OdbcConnection connection;

    /**
     * Handle of the statement.
     */
    protected long handle;

    /**
     * Query text of the statement.
     */
    protected String query;

    /**
     * Parameter or result set metadata.
     */
    protected OdbcResultSetMetaData resultSetMetaData;

    /**
     * Initial type of the result set.
     */
    protected int resultSetType;

    /**
     * Initial concurrency mode of the result set.
     */
    protected int resultSetConcurrency;

    /**
     * Initial holdability of the result set.
     */
    protected int resultSetHoldability;

    /**
     * fetch direction
     */
    protected int fetchDirection = ResultSet.FETCH_FORWARD;

    /**
     * Flag indicating if the statement is closed.
     */
    protected boolean closed;

    /**
     * Associated result set (if any).
     */
    protected ResultSet resultSet;

    /**
     * The logging proxy of this statement, which the user holds (if any).
     */
    protected Statement proxy;

    /**
     * Update count for the last statement execution.
     */
    protected int updateCount;

    /**
     * Flag indicating current state of statement execution.
     * {@code 1} if statement has just been initialized.
     * {@code 2} if more results were available.
     * {@code 3} if no more results are available.
     */
    protected int state = 1;

    /**
     * Batch updates.
     */
    protected List<String> batch = new ArrayList<String>();

    /**
     * Warning message of the statement.
     */
    protected SQLWarning warnings = null;

    /**
     * Constructs a new OdbcStatement on the given connection, with the specified
     * result set options.
     *
     * @param connection            the parent connection
     * @param resultSetType         the scroll mode of the statement
     * @param resultSetConcurrency  the result set concurrency
     * @param resultSetHoldability  result set holdability
     * @throws SQLException
     */
  protected OdbcStatement(OdbcConnection connection, int resultSetType, int resultSetConcurrency,
                 int resultSetHoldability)
      throws SQLException
  {
    this.connection = connection;

    // allocate statement handle
    this.handle = connection.allocStatementHandle();

    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    this.resultSetHoldability = resultSetHoldability;

    initialize();
  }

  /**
   * Constructs a new OdbcStatement on the given connection.
   *
   * @param connection            the parent connection
   * @param unused                unused parameter
   * @param resultSetType         the scroll mode of the statement
   * @param resultSetConcurrency  the result set concurrency
   * @param resultSetHoldability  result set holdability
   * @throws SQLException
   */
  public OdbcStatement(OdbcConnection connection, int unused, int resultSetType, int resultSetConcurrency,
                 int resultSetHoldability)
      throws SQLException
  {
    this.connection = connection;

    // allocate statement handle
    this.handle = connection.allocStatementHandle();

    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    this.resultSetHoldability = resultSetHoldability;

    initialize();
  }

    /**
     * Returns the ODBC version supported by the driver.
     *
     * @return major version of ODBC that is supported by the driver
     */
  public long getODBCVersion()
  {
    return connection.getOdbcVersion();
  }

    /**
     * @return String representation of the statement
     */
    public String toString()
    {
        return "Statement: " + handle;
    }

    /**
     * Writes a message to SQL log.
     *
     * @param level   log level
     * @param message the string to be logged
     */
    public void doLog(int level, String message)
    {
        connection.driver.log(
            level,
            "[Connection: " + connection.settings.getDisplayName() +"] " +
             message);
    }

	/**
	 * Returns the ODBC value for the current concurrency type.
	 *
	 * @return ODBC concurrency value
	 * @throws SQLException
	 */
  private short concurrencyCode() throws SQLException
  {
    // JDBC and ODBC use different values
    int concurrencyFlag;
    switch (resultSetConcurrency)
    {
      case ResultSet.CONCUR_READ_ONLY:
        concurrencyFlag = 1;
        break;

      case ResultSet.CONCUR_UPDATABLE:
        concurrencyFlag = 2;
        break;

      default:
        throw new SQLException("Invalid ResultSet concurrency type");
    }
    return (short) concurrencyFlag;
  }

  /**
   * Ensure the resultSetType and resultSetConcurrency options are valid.
   *
   * @throws SQLException if either option is invalid
   */
  private void validateOptions() throws SQLException
  {
    // validate resultSetType
    if (resultSetType != ResultSet.TYPE_FORWARD_ONLY &&
          resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE &&
           resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE)
    {
      // clean up the resources allocated by the constructor
      close();

      //throw an Exception on an illegal value
      throw new SQLException("Invalid ResultSet type");
    }

    // validate resultSetConcurrency
    if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY &&
        resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
    {
      // clean up the resources allocated by the constructor
      close();

      // throw an Exception on an illegal value
      throw new SQLException("Invalid ResultSet concurrency type");
    }
  }

  /**
   * Validate and set statement attributes appropriate to the given options.
   *
   * @throws SQLException
   */
  private void initialize() throws SQLException
  {
    // check our options are valid
    validateOptions();

    // tell driver the concurrency to use
    setStatementAttribute(7, concurrencyCode());

    // request a scrollable cursor for ODBC 3
    if (getODBCVersion() >= 3)
    {
      if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE ||
          resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE)
        setStatementAttribute(-1, 1);
    }

    // set the cursor type for updatable result sets
    if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE)
    {
      try
      {
        setStatementAttribute(6, 2);
      }
      catch(SQLException ex)
      {
        // anything other than "option value changed" is an error
        if (!"01S02".equals(ex.getSQLState()))
        {
          close();
          throw ex;
        }

        // the driver substituted another cursor type; reject those that cannot be updated
        int nCursorType = getAttribute(6);
        if (nCursorType == 0 ||
            nCursorType == 3)
        {
          close();
          throw new SQLException(
              "updatable cursors are not supported by the ODBC driver");
        }
      }
    }
  }

  /**
   * Check if the statement is closed.
   *
   * @throws SQLException Statement is already closed
   */
  protected void checkOpen() throws SQLException
  {
    if (closed)
    {
      throw new SQLException("Statement is already closed");
    }
  }

  /**
   * Closes result set associated with the statement if any.
   *
   * @throws SQLException
   */
  private void clearResult() throws SQLException
  {
    updateCount = -1;

    if (resultSet != null)
    {
      resultSet.close();
      resultSet = null;
    }
  }

  /**
   * Executes a SQL string and returns the associated ResultSet.
   *
   * @param sql SQL string to execute
   * @return retrieved result set
   * @throws SQLException
   */
  public ResultSet executeQuery(String sql) throws SQLException
  {
    execute(sql);
    
    return resultSet;
  }

  /**
   * Executes an update statement.
   *
   * @param sql SQL string to execute
   * @return update count
   * @throws SQLException
   */
  public int executeUpdate(String sql) throws SQLException
  {
    execute(sql);
    return updateCount;
  }

  /**
   * Releases this <code>Statement</code> object's database and JDBC resources immediately instead of waiting for
   * this to happen when it is automatically closed.
   * Calling the method <code>close</code> on a <code>Statement</code> object that is already closed has no effect.
   *
   * @throws SQLException if a database access error occurs
   */
  public void close() throws SQLException
  {
    try
    {
      clearResult();

      if (handle != 0)
      {
        long tempHandle = handle;
        handle = 0;
        connection.unregisterStatement(tempHandle);
      }
    }
    finally
    {
      closed = true;
    }
  }

  /**
   * Returns a value of specified ODBC statement parameter.
   *
   * @param option option code
   * @return option value
   * @throws SQLException
   */
  protected int getAttribute(int option) throws SQLException
  {
    checkOpen();

    ValueBuffer buff = ValueBuffer.allocate(4);
    try
    {
	if (getODBCVersion() >= 3L)
	{
		checkError(NativeSqlBridge.getStmtAttr(this.handle, option, buff, 0, null));
	}
	else
	{
		checkError(NativeSqlBridge.getStmtOption(this.handle, option, buff));
	}

      return buff.getInt();
    }
    finally
    {
      buff.release();
    }
  }

  /**
   * Sets the value of specified ODBC statement parameter.
   *
   * @param nOption option code
   * @param nValue  option value
   * @throws SQLException
   */
  private void setStatementAttribute(int nOption, int nValue) throws SQLException
  {
    checkOpen();

    // use the appropriate method depending on the ODBC version
    if (getODBCVersion() >= 3L)
    {
      doLog(1, "SQLSetStmtAttr(" + nOption + ", " + nValue + ")");
      checkError(NativeSqlBridge.setStmtAttr(this.handle, nOption, nValue));
    }
    else
    {
      doLog(1, "SQLSetStmtOption(" + nOption + ", " + nValue + ")");
      checkError(NativeSqlBridge.setStmtOption(this.handle, nOption, nValue));
    }

  }

  /**
   * Returns the maximum column size for a statement.
   *
   * @return maximum number of bytes for a column
   * @throws SQLException
   */
  public int getMaxFieldSize() throws SQLException
  {
    return getAttribute(3);
  }

  /**
   * Sets the maximum number of bytes returned for strings and binary columns.
   *
   * @param nMax number of bytes for a column
   * @throws SQLException
   */
  public void setMaxFieldSize(int nMax) throws SQLException
  {
    if (nMax < 0) throw new SQLException("Wrong parameter value");
    setStatementAttribute(3, nMax);
  }

  /**
   * Returns the maximum number of rows in the statement.
   *
   * @return max rows
   * @throws SQLException
   */
  public int getMaxRows() throws SQLException
  {
    return getAttribute(1);
  }

  /**
   * Sets the maximum number of rows returned in a statement.
   *
   * @param nMax maximum number of rows
   * @throws SQLException
   */
  public void setMaxRows(int nMax) throws SQLException
  {
    if (nMax < 0) throw new SQLException("Wrong parameter value");
    setStatementAttribute(1, nMax);
  }

  /**
   * If escape scanning is turned on, then the driver will do escape substitution before sending
   * the SQL to the database.
   *
   * @param bOn scan escape sequences
   * @throws SQLException
   */
  public void setEscapeProcessing(boolean bOn) throws SQLException
  {
    setStatementAttribute(2, (bOn ? 0 : 1));
  }

  /**
   * Returns the query timeout in seconds.
   *
   * @return query timeout
   * @throws SQLException
   */
  public int getQueryTimeout() throws SQLException
  {
    return getAttribute(0);
  }

  /**
   * Sets the query timeout in seconds.
   *
   * @param nSeconds query timeout
   * @throws SQLException
   */
  public void setQueryTimeout(int nSeconds) throws SQLException
  {
    if (nSeconds < 0) throw new SQLException("Wrong parameter value");
    setStatementAttribute(0, nSeconds);
  }

  /**
   * Terminates the execution of the current statement.
   *
   * @throws SQLException
   */
  public void cancel() throws SQLException
  {
    checkOpen();
    checkError(NativeSqlBridge.cancel(this.handle));
  }

  /**
   * @return the first warning reported by the statement
   * @throws SQLException
   */
  public SQLWarning getWarnings() throws SQLException
  {
    return warnings;
  }

  /**
   * Clears all the warnings reported by the statement.
   * After this method is called, the following calls to getWarnings will return null,
   * until a new warning is reported.
   *
   * @throws SQLException
   */
  public void clearWarnings() throws SQLException
  {
    warnings = null;
  }

  /**
   * Sets the cursor name to the given string.
   *
   * @param name new cursor name
   * @throws SQLException
   */
  public void setCursorName(String name) throws SQLException
  {
    checkError(NativeSqlBridge.setCursorName(handle, name, getCharset()));
  }

  /**
   * Prepares the query text; does nothing here.
   *
   * @throws SQLException
   */
  protected void prepareQuery() throws SQLException
  {
  }

  /**
   * Executes the current query text directly.
   *
   * @throws SQLException
   */
  protected void executeDirect() throws SQLException
  {
    checkError(NativeSqlBridge.execDirect(handle, query, getCharset()));
  }

  /**
   * Returns the number of result columns.
   *
   * @return column count
   * @throws SQLException
   */
  protected int getResultColumnCount() throws SQLException
  {
    IntHolder size = new IntHolder();
    checkError(NativeSqlBridge.numResultCols(handle, size));
    return size.getValue();
  }

  /**
   * Does common post-processing after execution.
   *
   * @return {@code true} if result set was returned, {@code false} otherwise
   * @throws SQLException
   */
  protected boolean processResult() throws SQLException
  {
    if (getResultColumnCount() > 0)
    {
      // create the ResultSet
      OdbcResultSet rs = new OdbcResultSet(connection, this, handle,
                       resultSetType, resultSetConcurrency,
                       resultSetHoldability);

      rs.initialize();

      // is a ResultSet proxy object available?
      if (connection.driver.getLogger() != null)
      {
        // initialize a proxy via reflection
        resultSet = (ResultSet)ProxyFactory.wrap(rs, connection.driver.getLogger(), connection.driver.isMeasureTime());
      }
      else if (connection.driver.getLogWriter() != null)
      {
        // initialize a proxy via reflection
        resultSet = (ResultSet)ProxyFactory.wrap(rs, connection.driver.getLogWriter());
      }
      else
      {
        // use the default ResultSet instead of creating additional wrapper object
        resultSet = rs;
      }

      // clear update count
      updateCount = -1;

      // result set returned
      return true;
    }
    else
    {
      // get the row count of the query
      LongHolder count = new LongHolder();
      checkError(NativeSqlBridge.rowCount(handle, count));

      // set the update count; the current result is no result set
      updateCount = (int)count.getValue();
      resultSet = null;

      // return false
      return false;
    }
  }

  /**
   * Executes the given SQL statement, which may return multiple results.
   *
   * @param sql SQL string to execute; null re-executes the previous query text
   * @return {@code true} if a result set was returned
   * @throws SQLException
   */
  public boolean execute(String sql) throws SQLException
  {
    //  Statement is open
    checkOpen();

    // clear previous results
    clearResult();
    state = 1;

    // keep the previous query when none is given
    if (sql != null)
      query = sql;

    try
    {
      executeDirect();
    }
    catch (SQLException e)
    {
      SqlValueConverter.logMessage(this, 0, String.format("ODBC Error [%s], %s", e.getSQLState(), e.getMessage()), new Object[0]);
      throw e;
    }

    // do common processing
    return processResult();
  }


  /**
   * The getResultSet method returns the current result as a ResultSet object.
   * The getResultSet method should be called once per result.
   *
   * @return the current result as a ResultSet object
   * @throws SQLException
   */
  public ResultSet getResultSet() throws SQLException
  {
    return this.resultSet;
  }

  /**
   * Returns the current result as an update count.
   *
   * @return the current result as an update count
   * @throws SQLException
   */
  public int getUpdateCount() throws SQLException
  {
    checkOpen();

    int count = -1;
    if (state != 3 && getResultColumnCount() == 0)
    {
      // copy the update count from last execution
      count = updateCount;
    }

    return count;
  }

  /**
   * Moves to a statement's next result that contains an update count or to another ResultSet object.
   *
   * @return {@code true} if the next result is a result set
   * @throws SQLException
   */
  public boolean getMoreResults() throws SQLException
  {
    checkOpen();

    if (state == 1)
    {
      state = 3;
    }

    // check more results and return rs count for current query
    if (checkError(NativeSqlBridge.moreResults(handle)) == 0)
    {
      // more results available
      state = 2;
    }
    else
    {
      // no more results available
      state = 3;
      clearResult();
    }

    return (state == 2 && processResult());
  }

  /**
   * Gives a hint to the driver as to the direction in which rows will be processed in ResultSets
   * created using this statement object.
   *
   * @param direction fetch direction
   * @throws SQLException
   */
  public void setFetchDirection(int direction) throws SQLException
  {
    checkOpen();
    if (direction != ResultSet.FETCH_FORWARD &&
        direction != ResultSet.FETCH_REVERSE &&
        direction != ResultSet.FETCH_UNKNOWN)
    {
      throw new SQLException("Invalid fetch direction value");
    }
    fetchDirection = direction;
  }


  /**
   * Retrieves the direction for fetching rows from database tables that is the default for result sets generated
   * from this Statement object.
   *
   * @return int fetch direction
   * @throws SQLException
   */
  public int getFetchDirection() throws SQLException
  {
    checkOpen();
    return fetchDirection;
  }

  /**
   * Fetch size hints are ignored.
   *
   * @param rows the number of rows to fetch
   * @throws SQLException
   */
  public void setFetchSize(int rows) throws SQLException
  {
    checkOpen();
  }

  /**
   * Retrieves the number of result set rows that is the default fetch size for ResultSet objects generated
   * from this Statement object.
   *
   * @return int default number of rows fetched for result set objects
   * @throws SQLException
   */
  public int getFetchSize() throws SQLException
  {
    checkOpen();
    return getAttribute(getODBCVersion() >= 3L ? 27 : 9);
  }

  /**
   * Retrieves the result set concurrency.
   *
   * @return int the concurrency type, either CONCUR_READ_ONLY or CONCUR_UPDATABLE
   * @throws SQLException
   */
  public int getResultSetConcurrency() throws SQLException
  {
    checkOpen();
    return (resultSet != null ? resultSet.getConcurrency() : resultSetConcurrency);
  }

  /**
   * Retrieves the result set type.
   *
   * @return int the result set type
   * @throws SQLException
   */
  public int getResultSetType() throws SQLException
  {
    checkOpen();
    return (resultSet != null ? resultSet.getType() : resultSetType);
  }

  /**
   * Adds a SQL command to the current batch of commmands for the statement.
   *
   * @param sql SQL string to add in the batch
   * @throws SQLException
   */
  public void addBatch(String sql) throws SQLException
  {
    batch.add(sql);
  }


  /**
   * Makes the set of commands in the current batch empty.
   *
   * @throws SQLException
   */
  public void clearBatch() throws SQLException
  {
    batch.clear();
  }

  /**
   * Submits a batch of commands to the database for execution.
   *
   * @return array of update counts.
   * @throws SQLException
   */
  public int[] executeBatch() throws SQLException
  {
    checkOpen();

    // clear previous results
    clearResult();

    int[] counts = new int[batch.size()];
    try
    {
      // handle for update count
      LongHolder updateCount = new LongHolder();

      // process each batch
      for (int pos = 0; pos < counts.length; pos++)
      {
        // execute batch
        checkError(NativeSqlBridge.execDirect(handle, batch.get(pos), getCharset()));

        // get the update count    
          updateCount.setValue(-1L);
        checkError(NativeSqlBridge.rowCount(handle, updateCount));

        // set the batch count (-2 when the count is unknown)
        counts[pos] = (updateCount.getValue() >= 0) ? (int)updateCount.getValue() : SUCCESS_NO_INFO;

        // get any other results from executed batch
        getMoreResults();
      }
    }
    finally
    {
      clearBatch();
    }
    return counts;
  }

  /**
   * Gets the parent <code>Connection</code> object of the <code>Statement</code>.
   *
   * @return parent <code>Connection</code> object
   * @throws SQLException
   */
  public Connection getConnection() throws SQLException
  {
    checkOpen();
    return connection;
  }

  /**
   * Unsupported method.
   *
   * @param current
   * @return
   * @throws SQLException
   */
  public boolean getMoreResults(int current) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @return
   * @throws SQLException
   */
  public ResultSet getGeneratedKeys() throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param autoGeneratedKeys
   * @return
   * @throws SQLException
   */
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param columnIndexes
   * @return
   * @throws SQLException
   */
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param columnNames
   * @return
   * @throws SQLException
   */
  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param autoGeneratedKeys
   * @return
   * @throws SQLException
   */
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param columnIndexes
   * @return
   * @throws SQLException
   */
  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Unsupported method.
   *
   * @param sql
   * @param columnNames
   * @return
   * @throws SQLException
   */
  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Retrieves the result set holdability.
   *
   * @return int the result set holdability; either ResultSet.HOLD_CURSORS_OVER_COMMIT
   *         or ResultSet.CLOSE_CURSORS_AT_COMMIT
   * @throws SQLException
   */
  public int getResultSetHoldability() throws SQLException
  {
    checkOpen();
    return (resultSet != null ? resultSet.getHoldability() : ResultSet.CLOSE_CURSORS_AT_COMMIT);
  }


  /**
   * Retrieves whether this Statement object has been closed.
   *
   * @return
   * @throws SQLException
   */
  public boolean isClosed() throws SQLException
  {
    return closed;
  }

  /**
   * @param poolable
   * @throws SQLException Not supported for now
   */
  public void setPoolable(boolean poolable) throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * @return always {@code false}
   * @throws SQLException
   */
  public boolean isPoolable() throws SQLException
  {
    return false;
  }

  /**
   * @throws SQLException Not supported for now
   */
  public void closeOnCompletion() throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * @return
   * @throws SQLException Not supported for now
   */
  public boolean isCloseOnCompletion() throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }



  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {

    if (isWrapperFor(iface))

      return (T) this;

    throw new SQLException("unwrap failed");

  }



  @Override

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {

    return iface.isInstance(this);

  }

    /**
     * Adds a warning message to the statement.
     *
     * @param warning warning message
     */
    public void addWarning(SQLWarning warning)
    {
        if (warnings == null)
        {
            warnings = warning;
        }
        else
        {
            warnings.setNextException(warning);
        }
    }

  /**
   * Checks the status of the last ODBC operation and logs an error code.
   *
   * @param odbcResult the result code
   * @return the checked result code
   * @throws SQLException
   */
  public short checkError(short odbcResult) throws SQLException
  {
    short result = NativeSqlBridge.checkHandleResult(odbcResult, this, "", this.getODBCVersion());

    if (result < 0)
    {
      SqlValueConverter.logMessage(this, 0, "ODBC error: " + result, new Object[0]);
    }
    return result;
  }

  /**
   * Checks the status of the last ODBC operation with an additional message and logs an error code.
   *
   * @param odbcResult the result code
   * @param message    additional error message
   * @return the checked result code
   * @throws SQLException
   */
  public short checkError(short odbcResult, String message) throws SQLException
  {
    short result = NativeSqlBridge.checkHandleResult(odbcResult, this, message, this.getODBCVersion());

    if (result < 0)
    {
      SqlValueConverter.logMessage(this, 0, "ODBC error: " + result, new Object[0]);
    }
    return result;
  }

  /**
   * Checks the result of an operation on another handle, using handle type 4.
   *
   * @param handle the handle of the error to check for
   * @param odbcResult the result code
   * @return the checked result code
   * @throws SQLException
   */
  protected short checkHandleError(long handle, short odbcResult) throws SQLException
  {
    short result = NativeSqlBridge.checkResult(odbcResult, (short) 4, handle, this, "", this.getODBCVersion());
    if (result < 0)
    {
      SqlValueConverter.logMessage(this, 0, "ODBC error: " + result, new Object[0]);
    }

    return result;
  }

  /**
   * @return the C handle of the statement
   */
  public long getHandle()
  {
    return handle;
  }

  /**
   * @return the C API handle type of the statement
   */
  public short getHandleType()
  {
    return 3;
  }

  /**
   * @return the character set of the statement
   */
  public Charset getCharset()
  {
    return connection.getCharset();
  }
}
