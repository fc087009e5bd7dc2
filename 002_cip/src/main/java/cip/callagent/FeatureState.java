package cip.callagent;

import cip.app.AppState;

/**
 * States of a feature button of kind FeatureButton.TYPE_FEATURE, named by the server's state code.
 */
public final class FeatureState {
    public static final AppState DEFAULT = AppState.createDefault();
    /**
     * Each constant is its own createDefault() instance, and its number is the server's state
     * code, e.g. FEATURE_125.
     */
    public static final AppState FEATURE_3 = AppState.createDefault();
    public static final AppState FEATURE_4 = AppState.createDefault();
    public static final AppState FEATURE_125 = AppState.createDefault();
    public static final AppState FEATURE_129 = AppState.createDefault();

    private FeatureState() {
    }
}
