package WelvaLor;

public class ConnectionHandle extends StatementBase
{
  /**
   * Constructor.
   *
   * @param connection connection being used
   */
  public ConnectionHandle(ConnectionOwner connection)
  {
    super(connection);
  }
}
