package WelvaLor;

/**
 * An object that writes its messages to the driver log.
 */
public interface SqlLogger {
    void doLog(int level, String message);
}
