package WelvaLor;

public interface SshClientListener extends SshClientEvents
{
}
