package WelvaLor;

import java.sql.SQLException;

/**
 * StatusCheck abstracts the ability to check the status of a database statement.
 */
public interface StatusCheck
{
	/**
	 * Checks the status of a database statement.
	 * 
	 * @return a boolean
	 * @throws SQLException
	 */
	boolean check() throws SQLException;
}
