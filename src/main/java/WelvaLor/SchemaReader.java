package WelvaLor;

/**
 * The node of a connection's chain that reads table columns from the connection's metadata.
 */
public class SchemaReader implements ContextNode {
    private final ConnectionContext connection;
    private final ContextNode next;

    public SchemaReader(ConnectionContext connection, ContextNode next) {
        this.connection = connection;
        this.next = next;
    }

    @Override
    public ContextNode getNext() {
        return next;
    }

    /**
     * @param options a ColumnOptions, or null for none
     */
    public ColumnField[] readColumns(String catalog, String schema, String table, Object options) throws Exception {
        return connection.getColumns(catalog, schema, table, options instanceof ColumnOptions ? (ColumnOptions)options : new ColumnOptions());
    }
}
