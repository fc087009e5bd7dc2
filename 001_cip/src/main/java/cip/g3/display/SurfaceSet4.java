/*
 * Holds four drawables as one releasable group. release invalidates each non-null member, and the
 * fields keep pointing at the invalidated drawables afterward.
 */
package cip.g3.display;

public final class SurfaceSet4 extends Releasable {
    public final Drawable base;
    public final Drawable frame;
    public final Drawable icon;
    public final Drawable shadow;

    public SurfaceSet4(Drawable base,
                  Drawable frame,
                  Drawable icon,
                  Drawable shadow) {
        this.base = base;
        this.frame = frame;
        this.icon = icon;
        this.shadow = shadow;
    }

    @Override
    public void release() {
        if(base != null)
            base.invalidate();
        if(frame != null)
            frame.invalidate();
        if(icon != null)
            icon.invalidate();
        if(shadow != null)
            shadow.invalidate();
    } //public void release()
}
