package WelvaLor;

/**
 * Categories of the lines written to the driver log.
 */
public enum LogCategory {
    DRIVER, QUERY, EXECUTED, PAGE, COLUMN_WARNING, ENVIRONMENT_WARNING
}
