package cip.callagent;

import cip.app.Feature;

/**
 * Hold feature key; the hold type (1 or 2) selects the facility the call control requests.
 */
public final class HoldFeature extends Feature {
    private final int featureId;
    private final int holdType;

    /**
     * holdType is stored unchecked. The class comment names 1 and 2 as its values.
     */
    public HoldFeature(String name, int featureId, int holdType) {
        super(name, true, 0, null);
        this.featureId = featureId;
        this.holdType = holdType;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getHoldType() {
        return holdType;
    }

    @Override
    protected void performInvoke(int keyIndex) {
    }
}
