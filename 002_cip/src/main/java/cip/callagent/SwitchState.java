package cip.callagent;

import cip.app.AppState;

/**
 * States of a feature button of kind FeatureButton.TYPE_SWITCH.
 */
public final class SwitchState {
    /**
     * These are separate instances from FeatureButton.ON and FeatureButton.OFF.
     */
    public static final AppState ON = AppState.createDefault();
    public static final AppState OFF = AppState.createDefault();

    private SwitchState() {
    }
}
