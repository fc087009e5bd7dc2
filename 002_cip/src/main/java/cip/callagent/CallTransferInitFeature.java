package cip.callagent;

import cip.app.Feature;

/**
 * Feature key whose invocation the call control sends to its server as a facility request for
 * the feature instance given by getFeatureId.
 */
public final class CallTransferInitFeature extends Feature {
    private final int featureId;

    /**
     * featureId names the feature instance in the facility request and is fixed once the key is
     * built.
     */
    public CallTransferInitFeature(String name, int featureId) {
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
