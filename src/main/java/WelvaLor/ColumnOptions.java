package WelvaLor;

/**
 * What a column lookup should also read.
 */
public class ColumnOptions {
    public boolean includePrimaryKeys;
    public boolean includeForeignKeys;
    public boolean includeIndexes;
}
