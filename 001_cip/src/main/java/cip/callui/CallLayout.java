package cip.callui;

import cip.g3.display.Size;

/**
 * The per-call panel of a CallEditDisplay: places and redraws the widgets of one layout
 * (CallRowBase and its sized rows, ScreenPresenter, the Call*Layout classes).
 */
interface CallLayout
{
    /** Rebinds background and colour and hides the widgets until the next frame. */
    void resetLayout();
    /** The signal (header) text changed. */
    void onShowHeader();
    /** The state icon changed. */
    void onShowDetail();
    /** The dial input text changed. */
    void onLeave();
    /** The primary label changed. */
    void onUpdateTitle();
    /** The secondary label changed. */
    void onUpdateSubtitle();
    /** The detail lines changed. */
    void onUpdateBadge();
    /** The precedence icon changed. */
    void onUpdateButton();
    /** The owner location changed. */
    void refresh();
    /** The call timer, in milliseconds. */
    void setTime(long time);
    /** Drops the widgets; the panel is not used afterwards. */
    void release();
    /** Hides the widgets. */
    void collapse();
    /** Shows the widgets. */
    void measure();
    /** Opens a drawing batch. */
    void beginFrame();
    /** Closes the drawing batch. */
    void drawFrame();
    /**
     * The space the panel takes. CallRowBase starts at Size.ZERO, so a row that never sets a size
     * has zero height rather than a null size.
     */
    Size getSize();
}
