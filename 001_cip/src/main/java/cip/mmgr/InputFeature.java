/*
 * A MediaFeature that passes all six constructor arguments through unchanged and adds two AppState
 * constants.
 */
package cip.mmgr;

import cip.app.AppState;

public class InputFeature extends MediaFeature {

    public InputFeature(String s, boolean flag, int i, int j, Object value, String s1) {
        super(s, flag, i, j, value, s1);
    }

    /**
     * Each constant is set by its own AppState.createDefault() call at class load.
     */
    public static final AppState STATE_ACTIVE = AppState.createDefault();
    public static final AppState STATE_INACTIVE = AppState.createDefault();
}
