package WelvaLor;

/**
 * Options set for the process (GlobalSettings) or for one connection.
 */
public enum ConnectionOption {
    ReplicationTimeCheckColumns, HttpInBufferSize, QueryFullMetadata
}
