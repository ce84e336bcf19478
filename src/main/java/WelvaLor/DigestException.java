package WelvaLor;

/**
 * A digest could not be computed.
 */
public class DigestException extends java.security.DigestException {
    public DigestException(Throwable cause) {
        super(cause);
    }
}
