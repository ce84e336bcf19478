package WelvaLor;

/**
 * Another name for {@link ErrorFactory}.
 */
class FunctionErrors extends ErrorFactory {}
