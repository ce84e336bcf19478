package WelvaLor;

/**
 * Where a server session writes its log lines.
 */
public interface ServerLog
{
    void write(int level, String source, String message);
}
