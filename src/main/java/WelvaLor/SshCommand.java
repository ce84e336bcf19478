package WelvaLor;

/**
 * A remote command and, optionally, its target (port, host, user); empty parts come from the settings.
 */
class SshCommand
{
  private final int port;
  private final String host;
  private final String user;
  private final String command;

  SshCommand( String command )
  { this( 0, null, null, command ); }

  SshCommand( int port, String host, String user, String command )
  {
    this.port = port;
    this.host = host;
    this.user = user;
    this.command = command;
  }

  public int getPort() { return port; }
  public String getHost() { return host; }
  public String getUser() { return user; }
  public String getCommand() { return command; }
}
