package cip.callagent;

import cip.app.Feature;

/**
 * Message waiting indicator key: the facility code and, for INDICATOR_WITH_STATE, the message
 * state (the feature's state) go to the call control server.
 */
public final class MessageWaitingFeature extends Feature {
    /**
     * Boxed constants for comparing with indicatorType. 0 and 1 lie within Integer.valueOf's
     * cached range, so == between them holds.
     */
    public static final Integer INDICATOR_PLAIN = Integer.valueOf(0);
    public static final Integer INDICATOR_WITH_STATE = Integer.valueOf(1);

    private final int featureId;
    private final int facilityCode;
    private final int indicatorType;

    /**
     * All three numbers are stored unchecked. An indicatorType other than 0 or 1 matches neither
     * constant.
     */
    public MessageWaitingFeature(String name, int featureId, int facilityCode, int indicatorType) {
        super(name, true, 0, null);
        this.featureId = featureId;
        this.facilityCode = facilityCode;
        this.indicatorType = indicatorType;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getFacilityCode() {
        return facilityCode;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    @Override
    protected void performInvoke(int keyIndex) {
    }
}
