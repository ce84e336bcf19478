package WelvaLor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One queued remote command of SshComponent: its stdin, and after the run its output and exit status.
 */
class SshEntry
{
  final SshCommand command;
  final ByteArrayOutputStream input = new ByteArrayOutputStream();
  final ByteArrayOutputStream output = new ByteArrayOutputStream();
  int exitStatus = -1;
  boolean done = false;

  SshEntry( SshCommand command )
  { this.command = command; }

  /** Exit status, -1 before the run. */
  public int getExitStatus() { return exitStatus; }

  /** Whether it has run. */
  public boolean isDone() { return done; }

  /** Whether it ran with exit status 0. */
  public boolean succeeded() { return done && exitStatus == 0; }

  public String getOutput() { return output.toString( StandardCharsets.UTF_8 ); }

  public int getOutputSize() { return output.size(); }
}
