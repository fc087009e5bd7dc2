package cip.app;

/**
 * Call forward feature key of the call control; its feature id names the forward instance.
 */
public final class ForwardFeature extends Feature {
    private final int featureId;

    public ForwardFeature(String name, int featureId) {
        // Only the name varies between instances; the other Feature arguments are always true, 0
        // and null.
        super(name, true, 0, null);
        this.featureId = featureId;
    }

    public int getFeatureId() {
        return featureId;
    }

    @Override
    protected void performInvoke(int keyIndex) {
    }
}
