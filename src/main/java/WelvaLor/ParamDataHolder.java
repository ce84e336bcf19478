package WelvaLor;

/**
 * The token SQLParamData returns: the index of the parameter whose data is needed.
 */
class ParamDataHolder extends HandleRef {
    long index() {
        return value;
    }
}
