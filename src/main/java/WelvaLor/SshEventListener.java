package WelvaLor;

public interface SshEventListener extends SshEventSink
{
}
