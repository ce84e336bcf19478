package WelvaLor;

/**
 * Receives the driver's log lines.
 */
public interface DiagnosticLog
{
    void log(int level, LogCategory category, String message);
}
