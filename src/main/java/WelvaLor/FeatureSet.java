package WelvaLor;

import java.util.HashMap;

/**
 * The features a dialect supports, by name. DEFAULT is shared, so a dialect takes a duplicate of it.
 */
public class FeatureSet {
    public static final FeatureSet DEFAULT = new FeatureSet();

    private final HashMap<String, Boolean> features = new HashMap<String, Boolean>();

    public FeatureSet duplicate() {
        FeatureSet copy = new FeatureSet();
        copy.features.putAll(this.features);
        return copy;
    }
}
