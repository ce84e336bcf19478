package WelvaLor;

/**
 * The columns of a result.
 */
abstract class ColumnMetadata
{
}
