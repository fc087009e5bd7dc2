package cip.go4;

/**
 * Kind of data a feature carries: plain or extended.
 */
public final class FeatureData {
    public static final FeatureData PLAIN = new FeatureData("PLAIN");
    public static final FeatureData EXTENDED = new FeatureData("EXTENDED");

    /**
     * The constructor is private, so PLAIN and EXTENDED are the only instances and can be compared
     * by identity.
     */
    private final String name;

    private FeatureData(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
