package WelvaLor;

/**
 * Another name for the string helpers of {@link Base64Codec}.
 */
class TextUtil extends Base64Codec {}
