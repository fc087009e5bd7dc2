package cip.menu;

import cip.app.Feature;
import cip.app.ListenerMenuItem;

/**
 * Catalogue of the soft keys that screens put on the soft-key bar. Each constant is the data of
 * the feature that {@link #createButton(SoftKey, int)} makes, so a screen tells its keys apart by
 * comparing {@link Feature#getData()} with these constants.
 */
public final class SoftKey {
    /**
     * Keys are compared by identity, as no equals is defined: keys with the same label, such as
     * KEY_7, KEY_12 and SAVE, are still different keys.
     */
    public static final SoftKey KEY_0 = new SoftKey("Select");
    public static final SoftKey KEY_1 = new SoftKey("Details");
    public static final SoftKey KEY_2 = new SoftKey("");
    public static final SoftKey KEY_3 = new SoftKey("");
    public static final SoftKey KEY_4 = new SoftKey("");
    public static final SoftKey KEY_5 = new SoftKey("Cancel");
    public static final SoftKey KEY_6 = new SoftKey("No");
    public static final SoftKey KEY_7 = new SoftKey("Save");
    public static final SoftKey KEY_8 = new SoftKey("");
    public static final SoftKey KEY_9 = new SoftKey("Yes");
    public static final SoftKey KEY_10 = new SoftKey("");
    public static final SoftKey KEY_11 = new SoftKey("");
    public static final SoftKey KEY_12 = new SoftKey("Save");
    public static final SoftKey KEY_13 = new SoftKey("Play");
    public static final SoftKey KEY_14 = new SoftKey("Clear");
    public static final SoftKey KEY_15 = new SoftKey("Next");
    public static final SoftKey KEY_16 = new SoftKey("Update");
    public static final SoftKey KEY_17 = new SoftKey("Remove");
    public static final SoftKey KEY_18 = new SoftKey("");
    public static final SoftKey KEY_19 = new SoftKey("Dial");
    public static final SoftKey KEY_20 = new SoftKey("EditDial");
    public static final SoftKey KEY_21 = new SoftKey("");
    public static final SoftKey KEY_22 = new SoftKey("Delete");
    public static final SoftKey KEY_23 = new SoftKey("Submit");
    public static final SoftKey KEY_24 = new SoftKey("Revert");
    public static final SoftKey KEY_25 = new SoftKey("Preview");
    public static final SoftKey KEY_26 = new SoftKey("");
    public static final SoftKey KEY_27 = new SoftKey("Unlock");
    public static final SoftKey KEY_28 = new SoftKey("Lock");
    public static final SoftKey KEY_29 = new SoftKey("Cancel");
    public static final SoftKey KEY_STAR = new SoftKey("*");
    public static final SoftKey KEY_POUND = new SoftKey("#");
    /**
     * CLOSE and EXIT read the same on the bar, but a screen must check for the one it put there.
     */
    public static final SoftKey CLOSE = new SoftKey("Exit");
    public static final SoftKey EXIT = new SoftKey("Exit");
    public static final SoftKey BACK = new SoftKey("Back");
    public static final SoftKey CALL = new SoftKey("Call");
    public static final SoftKey DELETE = new SoftKey("Delete");
    public static final SoftKey EDIT = new SoftKey("Edit");
    public static final SoftKey DETAILS = new SoftKey("Details");
    /** The Cancel key of the pages (KEY_5), which their screens compare as CANCEL. */
    public static final SoftKey CANCEL = KEY_5;
    public static final SoftKey CLEAR_ALL = new SoftKey("Clear");
    public static final SoftKey FORWARD = new SoftKey("Forward");
    public static final SoftKey BACKSPACE = new SoftKey("<<");
    public static final SoftKey DOT = new SoftKey(".");
    public static final SoftKey SAVE = new SoftKey("Save");
    public static final SoftKey RESET = new SoftKey("Reset");
    public static final SoftKey SUBMIT = new SoftKey("Submit");
    public static final SoftKey SECTION_ACTION = new SoftKey("Apply");
    /** Dial keys of the call screen: abbreviated dial, and the two dial input modes it switches. */
    public static final SoftKey ABBREVIATED_DIAL = new SoftKey("AbbrDial");
    public static final SoftKey DIRECT_DIAL = new SoftKey("");
    public static final SoftKey DEFERRED_DIAL = new SoftKey("");
    /** The Cancel key, when it dismisses a screen. */
    public static final SoftKey DISMISS = KEY_5;

    private final String label;

    /**
     * Private, so no key exists beyond these constants; CANCEL and DISMISS are KEY_5 itself and
     * match it under ==.
     */
    private SoftKey(String label) {
        this.label = label;
    }

    /** A soft-key feature for the key, its invocation handed to the screen's menu listener. */
    public static Feature createButton(SoftKey key, int helpIndex) {
        // The key object itself is stored as the item's data, which is what screens compare
        // against these constants; its label is the caption.
        return new ListenerMenuItem(key.label, true, 0, key, helpIndex);
    }

    public static Feature createButton(SoftKey key) {
        // Same button with help index 0.
        return createButton(key, 0);
    }

    @Override
    public String toString() {
        // The label, so keys sharing a label also print alike and cannot be told apart by this
        // text.
        return label;
    }
}
