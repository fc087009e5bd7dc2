package cip.callagent;

import cip.app.AppState;

/**
 * Kinds of programmable feature buttons (TYPE_*) the call control reports through
 * setDynamicFeature, and the on/off and indicator states such a button shows.
 */
public final class FeatureButton {
    public static final int TYPE_BLF = 1;
    public static final int TYPE_TOGGLE = 2;
    public static final int TYPE_FEATURE = 3;
    public static final int TYPE_SWITCH = 4;
    public static final int TYPE_STATUS_TOGGLE = 5;
    public static final int TYPE_INDICATOR = 6;

    public static final AppState ON = AppState.createDefault();
    public static final AppState OFF = AppState.createDefault();
    public static final AppState INDICATOR_ON = AppState.createDefault();
    public static final AppState INDICATOR_BLINK = AppState.createDefault();
    public static final AppState INDICATOR_OFF = AppState.createDefault();

    private FeatureButton() {
    }
}
