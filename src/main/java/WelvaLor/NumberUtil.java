package WelvaLor;

/**
 * Another name for {@link Conversions}.
 */
class NumberUtil extends Conversions {}
