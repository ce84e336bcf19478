package WelvaLor;

/**
 * A statement handed to a query; marker.
 */
public interface ParsedStatement
{
}
