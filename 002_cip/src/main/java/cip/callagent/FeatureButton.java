/*
 * Defines the programmable button kinds and shared button instances, and resolves a template code
 * to a button. The 21 named constants are built at class initialization and collected in BY_CODE
 * in code order. forType indexes that array with code - 1, so every call with a given valid code
 * returns the same object. Each of the five AppState constants comes from its own createDefault
 * call.
 */
package cip.callagent;

import cip.app.AppState;
import cip.app.ListenerMenuItem;

/**
 * Kinds of programmable feature buttons (TYPE_*) the call control reports through
 * setDynamicFeature, and the on/off and indicator states such a button shows. The constants
 * below are the template buttons, by their template code 1 to 21.
 */
public final class FeatureButton extends ListenerMenuItem {
    /**
     * The TYPE_ values are numbered apart from the template codes of forType: TYPE_FEATURE is 3,
     * yet forType(3) gives HOLD.
     */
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

    public static final FeatureButton LAST_NUMBER_REDIAL = new FeatureButton("LAST_NUMBER_REDIAL");
    public static final FeatureButton SPEED_DIAL = new FeatureButton("SPEED_DIAL");
    public static final FeatureButton HOLD = new FeatureButton("HOLD");
    public static final FeatureButton TRANSFER = new FeatureButton("TRANSFER");
    public static final FeatureButton FORWARD_ALL = new FeatureButton("FORWARD_ALL");
    public static final FeatureButton FORWARD_BUSY = new FeatureButton("FORWARD_BUSY");
    public static final FeatureButton FORWARD_NO_ANSWER = new FeatureButton("FORWARD_NO_ANSWER");
    public static final FeatureButton DISPLAY = new FeatureButton("DISPLAY");
    public static final FeatureButton LINE = new FeatureButton("LINE");
    public static final FeatureButton T120_CHAT = new FeatureButton("T120_CHAT");
    public static final FeatureButton T120_WHITEBOARD = new FeatureButton("T120_WHITEBOARD");
    public static final FeatureButton T120_APPLICATION_SHARING = new FeatureButton("T120_APPLICATION_SHARING");
    public static final FeatureButton T120_FILE_TRANSFER = new FeatureButton("T120_FILE_TRANSFER");
    public static final FeatureButton VIDEO = new FeatureButton("VIDEO");
    public static final FeatureButton VOICEMAIL = new FeatureButton("VOICEMAIL");
    public static final FeatureButton ANSWER_RELEASE = new FeatureButton("ANSWER_RELEASE");
    public static final FeatureButton AUTO_ANSWER = new FeatureButton("AUTO_ANSWER");
    public static final FeatureButton SELECT = new FeatureButton("SELECT");
    public static final FeatureButton PRIVACY = new FeatureButton("PRIVACY");
    public static final FeatureButton SERVICE_URL = new FeatureButton("SERVICE_URL");
    public static final FeatureButton BLF_SPEED_DIAL = new FeatureButton("BLF_SPEED_DIAL");

    /**
     * Static fields initialize in textual order, so this array must stay below the buttons; placed
     * above them, it would hold nulls. Index i holds code i + 1, for example index 0 is
     * LAST_NUMBER_REDIAL and index 20 is BLF_SPEED_DIAL.
     */
    private static final FeatureButton[] BY_CODE = {
        LAST_NUMBER_REDIAL, SPEED_DIAL, HOLD, TRANSFER, FORWARD_ALL, FORWARD_BUSY, FORWARD_NO_ANSWER, DISPLAY, LINE, T120_CHAT, T120_WHITEBOARD, T120_APPLICATION_SHARING, T120_FILE_TRANSFER, VIDEO, VOICEMAIL, ANSWER_RELEASE, AUTO_ANSWER, SELECT, PRIVACY, SERVICE_URL, BLF_SPEED_DIAL
    };

    public FeatureButton(String name) {
        // Every button, template or not, is built with the same true, 0 and null arguments; only
        // the name differs.
        super(name, true, 0, null);
    }

    /** The template button of a code from 1 to 21; any other code gets a button of its own. */
    public static FeatureButton forType(int code) {
        // For code 3 this returns BY_CODE[2], HOLD. For 0, negative codes, or 22 and up, it
        // returns a new unnamed button on each call, so such results never match a template
        // constant or each other by identity.
        return (code >= 1 && code <= BY_CODE.length) ? BY_CODE[code - 1] : new FeatureButton("");
    }
}
