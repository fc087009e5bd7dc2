/*
 * Holds seven AppState constants, one for each mode code from 192 through 198, each taken from its
 * own AppState.createDefault call; the private constructor keeps the holder class from being
 * instantiated.
 */
package cip.callagent;

import cip.app.AppState;

/**
 * Call attribute states, named by the server's mode code (192..198).
 */
public final class ModeState {
    public static final AppState MODE_192 = AppState.createDefault();
    public static final AppState MODE_193 = AppState.createDefault();
    public static final AppState MODE_194 = AppState.createDefault();
    public static final AppState MODE_195 = AppState.createDefault();
    public static final AppState MODE_196 = AppState.createDefault();
    public static final AppState MODE_197 = AppState.createDefault();
    public static final AppState MODE_198 = AppState.createDefault();

    private ModeState() {
    }
}
