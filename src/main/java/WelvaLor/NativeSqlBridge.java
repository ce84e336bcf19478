/*
 * Static JNI bindings that each return a short status code. checkResult turns a nonzero code into
 * warnings on the owning statement object or into a thrown SQLException chain. It reads the
 * handle's diagnostic records in order: through getDiagRec for ODBC 3 and later or for handle type
 * 4, and through the older error call otherwise. checkHandleResult runs the same check with the
 * handle and type taken from the owner.
 */
package WelvaLor;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Native ODBC entry points, plus the translation of their return codes and
 * diagnostic records into SQL warnings and exceptions.
 */
public class NativeSqlBridge
{
  public static int dateTypeCode      = 1061;
  public static int timeTypeCode      = 1064;
  public static int timestampTypeCode = 1065;

  /**
   * These match the handleType values that checkResult maps to the environment (1) and connection
   * (2) arguments of error.
   */
  public static int envHandleType = 1;
  public static int connHandleType = 2;

  /**
   * Returns 0 for result 0 or 1, and the code passed in for the other informational codes; any
   * other nonzero code ends in an SQLException. Example: result -1 on a statement handle with
   * records 42S02 then 01004 throws the 42S02 exception with the 01004 one chained after it.
   */
  public static short checkResult(short result, short handleType, long handle,
                                  OdbcStatementApi owner, String message, long odbcVersion) throws SQLException
  {
    // A result of 0 skips all diagnostic work and is returned unchanged.
    if (result != 0)
    {
      // In ODBC, codes 1 (success with info), 99 (need data), 100 (no data) and 101 (param data
      // available) are not failures. Their records become warnings and nothing is thrown.
      boolean continuing = result==1 || result==100 || result==99 || result==101;

      // Code 1 reaches the caller as plain success once its records have been turned into
      // warnings.
      if (result == 1)
      {
        result = 0;
      }

      long envHandle = 0, connHandle = 0, stmtHandle = 0, odbcVer = odbcVersion;
      // error takes only environment, connection and statement handles, so type 4 must use
      // getDiagRec whatever version was passed in.
      if (handleType == 4)
      {
        odbcVer = 3;
      }
      else
      {
        // Exactly one slot receives the handle; any other type leaves all three at zero.
        if (handleType == 1)
        {
          envHandle = handle;
        }
        else if (handleType == 2)
        {
          connHandle = handle;
        }
        else if (handleType == 3)
        {
          stmtHandle = handle;
        }
      }

      // Fetch the DiagRec's and throw an exception containing all fields/records.
      if (handle != 0)
      {
        // Holds the first failing record; later failures are appended to its chain, so one throw
        // carries them all.
        SQLException firstE = null;
        // getDiagRec records are numbered from 1. The error call takes no record number.
        short recNum = 1;
        StringHolder sqlState = new StringHolder();
        IntHolder nativeErr = new IntHolder();
        StringHolder msg = new StringHolder();
        short rc = 0;

        // Keeps fetching only while the previous call returned 0; 100 means no further record and
        // ends the loop before anything is recorded.
        while (rc == 0)
        {
          if (odbcVer >= 3)
          {
            rc = getDiagRec(handleType, handle, recNum, sqlState, nativeErr, msg, owner.getCharset());
          }
          else
          {
            rc = error(envHandle, connHandle, stmtHandle, sqlState, nativeErr, msg, owner.getCharset());
          }

          if (rc == 100) // DiagRec empty
          {
            break;
          }
          else if (continuing)
          {
            owner.addWarning(new SQLWarning(msg.get(), sqlState.get(), nativeErr.get()));
          }
          else if (Base64Codec.equalsIgnoreCase(sqlState.get(), "HYC00"))
          {
            // An optional feature that is not implemented is only reported as a warning
            continuing = true;
            // Setting continuing also turns every later record into a warning and skips the final
            // S1000 throw, but an exception already built from an earlier record is still thrown.
            // Example: HY000 then HYC00 throws HY000, while HYC00 alone returns the original code
            // with one warning.
            owner.addWarning(new SQLWarning(msg.get(), sqlState.get(), nativeErr.get()));
          }
          else
          {
            SQLException ex = new SQLException(msg.get(),
                                               sqlState.get(), nativeErr.get());
            // The first record becomes the thrown exception. setNextException appends each later
            // one to the end of its chain, which keeps record order.
            if (firstE == null)
            {
              firstE = ex;
            }
            else
            {
              firstE.setNextException(ex);
            }
          }

          // Cleared so that a record which leaves a field unset does not carry over the previous
          // record's value.
          sqlState.clear();
          nativeErr.set(0);
          msg.clear();

          recNum++;
        }

        // Thrown before the generic check below, so the caller sees the driver's own state and
        // message rather than S1000.
        if (firstE != null)
        {
          throw firstE;
        }
      }

      // Without any diagnostic record that raised an error, use the message passed in
      if (!continuing)
      {
        // Reached when no record raised an exception, for example with a handle of 0 or when the
        // first fetch returns 100. An empty message is replaced by one naming the owner's class
        // and the code, such as "code: -1".
        if (message.isEmpty())
        {
          message = "Internal error in " + owner.getClass().toString() + ", code: " + result;
        }
        // Uses state S1000, with the raw return code as the vendor code.
        throw new SQLException(message, "S1000", result);
      }
    }
    // Warning-only outcomes end here: 0 for an original 1, otherwise the code passed in.
    return result;
  }

  /**
   * Takes the handle and handle type from the given object and delegates to checkResult.
   *
   * @throws SQLException
   *         thrown when the DiagRec returns data.
   */
  public static short checkHandleResult(short result, OdbcStatementApi owner,
                                        String message, long odbcVersion) throws SQLException
  {
    return checkResult(result, owner.getHandleType(), owner.getHandle(), owner, message, odbcVersion);
  }

  public static native short a(long handle, int column, short cType, NativeBuffer data, NativeBuffer lengths);

  public static native short a(long handle, int column, short cType, long data, NativeBuffer lengths);

  /**
   * Like every binding here, returns a short status of the kind that checkResult takes as its
   * result.
   */
  public static native short cancel(long handle);

  public static native short colAttributeString(long handle, int column, int field, StringHolder value, Charset charset,
                               boolean setProperly);

  public static native short colAttributeTypeName(long handle, int column, int field, StringHolder value, Charset charset,
                               boolean setProperly);

  public static native short colAttributeInt(long handle, int column, int field, IntHolder value);

  public static native short disconnect(long handle);

  public static native short freeHandle(short handleType, long handle);

  public static native short setEnvAttr(long handle, int attribute, long value, int length);

  public static native short driverConnect(long handle, long windowHandle, String connStr, StringHolder outBuf,
                               int completion, Charset charset);

  public static native short browseConnect(long handle, String connStr, StringHolder result, Charset charset);

  public static native short execDirect(long handle, String sql, Charset charset);

  public static native short rowCount(long handle, LongHolder value);

  public static native short numResultCols(long handle, IntHolder value);

  public static native short executeNative(long handle);

  public static native short getData(long handle, int column, short cType, NativeBuffer data, int length,
                               NativeBuffer lengths);

  public static native short prepare(long handle, String sql, Charset charset);

  public static native short fetch(long handle);

  public static native short bindParameter(long handle, int paramNumber, short ioType, short cType, short sqlType,
                               long size, short digits, NativeBuffer dataBuffer, long bufferLength,
                               NativeBuffer strLens);

  public static native short bindParameter(long handle, int paramNumber, short ioType, short cType, short sqlType,
                               long size, short digits, long dataBuffer, long bufferLength,
                               NativeBuffer strLens);

  public static native short putData(long handle, NativeBuffer data, int length);

  public static native short getParamCount(long handle, ShortHolder value);

  public static native short allocConnect(long handle, HandleRef value);

  public static native short getConnectAttr(long handle, int attribute, IntHolder value);

  public static native short getConnectAttr(long handle, int attribute, StringHolder value, Charset charset);

  public static native short setConnectAttr(long handle, int attribute, long value);

  public static native short setConnectAttr(long handle, int attribute, String value, Charset charset);

  public static native short endTran(short handleType, long handle, short completion);

  public static native short getStmtAttr(long handle, int fieldId, NativeBuffer value, int length, IntHolder outLength);

  public static native short a(long handle, int fieldId, int value, int length);

  public static native short describeParam(long handle, int column, ShortHolder dataType, LongHolder columnSize,
                               ShortHolder decimalDigits, ShortHolder nullable);

  public static native short b(long handle, int record, int fieldId, IntHolder value);

  public static native short a(long handle, int record, int fieldId, long value, int length);

  public static native short describeHandle(long handle, int record, int fieldId, String value, Charset charset);

  public static native short setStmtAttr(long handle, long attribute, int value);

  public static native short freeConnect(long handle);

  public static native short fetchScroll(long handle, short option, long value);

  public static native short getCursorName(long handle, StringHolder value, Charset charset);

  public static native short setCursorName(long handle, String value, Charset charset);

  public static native short getInfo(long handle, short infoType, IntHolder value);

  public static native short getInfo(long handle, short infoType, StringHolder value, Charset charset);

  public static native short tables(long handle, String catalog, String schema, String table, String type,
                               Charset charset);

  public static native short columns(long handle, String catalog, String schema, String table, String column,
                               Charset charset);

  public static native short foreignKeys(long handle, String pkCatalog, String pkSchema, String pkTable,
                               String fkCatalog, String fkSchema, String fkTable, Charset charset);

  public static native short getTypeInfo(long handle, short dataType);

  public static native short primaryKeys(long handle, String catalog, String schema, String table, Charset charset);

  public static native short columnPrivileges(long handle, String catalog, String schema, String table, String column,
                               Charset charset);

  public static native short tablePrivileges(long handle, String catalog, String schema, String table, Charset charset);

  public static native short procedures(long handle, String catalog, String schema, String table, Charset charset);

  public static native short procedureColumns(long handle, String catalog, String schema, String table, String column,
                               Charset charset);

  public static native short specialColumns(long handle, short identifierType, String catalog, String schema, String table,
                               short scope, short nullable, Charset charset);

  public static native short statistics(long handle, String catalog, String schema, String table, short unique,
                               short accuracy, Charset charset);

  /**
   * checkResult calls this with record numbers from 1 and reads the three holders afterwards. A
   * return of 100 is taken to mean the record does not exist.
   */
  public static native short getDiagRec(short handleType, long handle, short recNum, StringHolder sqlState,
                               IntHolder nativeError, StringHolder message, Charset charset);

  public static native short allocEnv(HandleRef handleRef);

  public static native short allocStmt(long handle, HandleRef handleRef);

  public static native short nextParamData(long handle, HandleRef handleRef);

  public static native short freeEnv(long handle);

  public static native short moreResults(long handle);

  public static native short freeStmt(long handle, int option);

  public static native short getConnectOption(long handle, int attribute, IntHolder value);

  public static native short getConnectOption(long handle, int attribute, StringHolder value, Charset charset);

  public static native short setConnectOption(long handle, int attribute, int value);

  public static native short getStmtOption(long handle, int option, NativeBuffer data);

  public static native short setStmtOption(long handle, long option, int value);

  public static native short transact(long handle, long otherHandle, int option);

  /**
   * Older diagnostic call used by checkResult below ODBC 3; only the argument matching the handle
   * type is nonzero.
   */
  public static native short error(long envHandle, long connHandle, long stmtHandle, StringHolder sqlState,
                               IntHolder nativeError, StringHolder message, Charset charset);
}
