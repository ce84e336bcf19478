package WelvaLor;

/**
 * Description of one column of a result.
 */
class ColumnInfo
{
}
