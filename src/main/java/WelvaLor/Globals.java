package WelvaLor;

public class Globals extends LineSeparators {
    /** DES is deprecated: DesCipherSpec refuses to run until a caller sets this. */
    public static boolean desEnabled = false;
}
