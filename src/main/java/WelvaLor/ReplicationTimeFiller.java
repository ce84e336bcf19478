package WelvaLor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Chooses the time-check column of each table a replication query reads: the first column configured in
 * ReplicateTimeCheckColumns (or the global option) that the table has.
 */
public class ReplicationTimeFiller {
    private final ConnectionContext connection;
    private final Hashtable tables;

    /**
     * @param tables the tables' columns: table name to ColumnSet
     */
    public ReplicationTimeFiller(ConnectionContext connection, Hashtable tables) {
        this.connection = connection;
        this.tables = tables;
    }

    public void applyTimeChecks(QueryContext query) {
        for (Enumeration e = tables.keys(); e.hasMoreElements();) {
            String table = (String)e.nextElement();
            ColumnSet columns = (ColumnSet)tables.get(table);
            for (String column : DriverUtils.getReplicationTimeCheckColumns(connection, TableName.ofSchema(table), connection.getLogger())) {
                if (columns.contains(column)) {
                    query.getTimeCheckColumns().put(table, column);
                    break;
                }
            }
        }
    }
}
