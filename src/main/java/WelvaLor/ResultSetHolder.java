/*
 * Subclass of ObjectHolder that declares no members of its own, so it behaves exactly like its
 * base class.
 */
package WelvaLor;

class ResultSetHolder extends ObjectHolder
{
}
