package WelvaLor;

/**
 * Base of the objects that work on a connection.
 */
public class StatementBase {
    protected ConnectionOwner connection;

    protected StatementBase(ConnectionOwner connection) {
        this.connection = connection;
    }
}
