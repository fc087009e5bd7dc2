package cip.callui;

/**
 * Style of the dial input field of a call item.
 */
final class DialStyle
{
    private DialStyle() {}

    /**
     * The dial text takes the item's text colour on this display; otherwise it would be drawn
     * in dark gray.
     */
    static boolean isColored()
    {
        // Fixed for this display, so no per-item check is made.
        return true;
    }
}
