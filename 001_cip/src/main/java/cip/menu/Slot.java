package cip.menu;

/**
 * A position with an attached data object.
 */
public final class Slot
{
    /**
     * Coordinates are stored exactly as given.
     */
    public final int x;

    public final int y;

    public final Object data;

    public Slot(final int px, final int py, final Object data) { x = px; y  = py; this.data = data; }
}
