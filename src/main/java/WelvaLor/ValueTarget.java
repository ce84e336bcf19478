package WelvaLor;

/**
 * Something values are written to.
 */
interface ValueTarget
{
}
