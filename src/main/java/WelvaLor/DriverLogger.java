package WelvaLor;

/**
 * A user class, named by the property cdata.odbcjdbc.logger.class, that receives the driver's log lines.
 */
public interface DriverLogger {
    void log(int level, String message);
}
