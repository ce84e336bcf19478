package WelvaLor;

/**
 * Declares no members; all behavior comes from HelperBase.
 */
class OdbcBaseHelper extends HelperBase {
}
