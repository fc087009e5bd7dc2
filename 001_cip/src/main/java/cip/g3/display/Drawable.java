package cip.g3.display;

/**
 * Something that can copy all or part of itself onto a Surface at an origin, with overloads adding
 * an offset point and an int or rectangle argument, and that reports its size and location and can
 * be invalidated.
 */
public interface Drawable {
    public void drawTo(Surface target, Point origin);
    public void drawTo(Rect src, Surface target, Point origin, int flags);
    public void drawTo(Rect src, Surface target, Point origin, Point surface, int flags);
    public void drawTo(Rect src, Surface target, Point origin, Point surface, int clipRectOffset, int flags);
    public void drawTo(Rect src, Surface target, Point origin, Point surface, Rect clipRect, int flags);

    public int getWidth();
    public int getHeight();
    public Rect getLocation();
    public Size getSize();

    public void invalidate();
}
