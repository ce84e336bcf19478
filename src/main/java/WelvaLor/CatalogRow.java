package WelvaLor;

/**
 * A row of CatalogAccessor's metadata.
 */
public class CatalogRow
{
}
