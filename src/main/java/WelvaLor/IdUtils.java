/*
 * Helpers for identifiers: one derives a short hashed id, the other appends an @-suffix taken from
 * a second id component.
 */
package WelvaLor;

class IdUtils {
    /**
     * Hashes the provider's hash code joined with a seed from the clock plus two hash codes, cuts
     * the result with TextUtil.left to length and then to 8, and finishes with
     * TextUtil.normalizeKey.
     */
    public static String generateId(IdProvider provider, int length) {
        /*seed from the current time and instance hash codes*/
        long t = System.currentTimeMillis() + provider.hashCode() + new Object().hashCode();
        return TextUtil.normalizeKey(
                TextUtil.left(8,
                        TextUtil.left(length, TextUtil.hash("" + provider.hashCode() + t))
                )
        );
    }
    
    /**
     * If the component contains '<', only the text after the first '<' is kept, up to the next '>'
     * or to the end, so "Name <a@b>" becomes "a@b". When baseId has no '@', the suffix is the
     * component from its '@' onward, or "@" plus the whole component when '@' is absent or first.
     * The suffix is appended unless baseId already contains it, so "x1" with "a@b" gives "x1@b".
     */
    public static String appendAtSuffix(String baseId, String additionalIdComponent) {
        if (additionalIdComponent.indexOf("<") >= 0) {
            int i = additionalIdComponent.indexOf("<") + 1;
            if (i > 0) {
                int end = additionalIdComponent.indexOf(">", i);
                if (end > i) {
                    additionalIdComponent = additionalIdComponent.substring(i, end);
                } else {
                    additionalIdComponent = additionalIdComponent.substring(i);
                }
            }
        }
        if (baseId.indexOf("@") < 0) {
            String atSuffix = "";
            int atIndex = additionalIdComponent.indexOf("@");
            if (atIndex > 0) {
                atSuffix = additionalIdComponent.substring(atIndex);
            } else {
                atSuffix = "@" + additionalIdComponent;
            }
            
            if (baseId.indexOf(atSuffix) < 0) {
                baseId += atSuffix;
            }
        }
        return baseId;
    }
}
