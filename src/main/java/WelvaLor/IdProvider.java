package WelvaLor;

/**
 * Something ids are generated for.
 */
interface IdProvider
{
}
