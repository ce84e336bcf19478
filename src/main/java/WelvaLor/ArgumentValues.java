package WelvaLor;

/**
 * Another name for {@link Conversions}.
 */
class ArgumentValues extends Conversions {}
