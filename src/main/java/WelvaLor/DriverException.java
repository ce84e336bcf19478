package WelvaLor;

import java.sql.SQLException;

/**
 * Driver error with a code.
 */
public class DriverException extends SQLException
{
    public DriverException(int code, String message)
    {
        super(message, null, code);
    }
}
