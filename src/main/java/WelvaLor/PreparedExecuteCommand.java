/*
 * Handles an execute request for a named prepared statement. It logs the command and name, looks
 * the statement up in the registry, resets its parameter values and answers with a new
 * ExecuteResponse.
 */
package WelvaLor;

final class PreparedExecuteCommand extends RequestHandler
{
  private final StatementRegistry statements;

  public PreparedExecuteCommand(ServerSession session, ClientChannel client, StatementRegistry statements)
  {
    super(session, client);
    this.statements = statements;
  }

  @Override
  public Response handle( Request request ) throws Exception
  {
    log.write(2, session.getName(), Request.describe(request.getCommand()) + " " + request.getStatementName());
    PreparedStatementInfo entry = statements.lookup(request.getStatementName());
    if (entry == null)
    {
      // An unknown name fails with a wrapped ErrorInfo instead of producing a response.
      throw FunctionException.wrap(new ErrorInfo(Messages.format("No prepared SQL statement.")));
    }
    // A fresh array sized to the declared parameter types discards values from any earlier
    // execution; every slot starts null.
    entry.parameterValues = new Object[entry.parameterTypes.length];
    return new ExecuteResponse(session, client, false);
  }
}
