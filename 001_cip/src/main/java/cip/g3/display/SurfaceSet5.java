/*
 * Holds five drawables, including a glow, as one releasable group. release invalidates each
 * non-null member in field order, and the fields keep referring to the invalidated drawables
 * afterward.
 */
package cip.g3.display;

public final class SurfaceSet5 extends Releasable {
    public final Drawable base;
    public final Drawable frame;
    public final Drawable icon;
    public final Drawable shadow;
    public final Drawable glow;

    public SurfaceSet5(Drawable base,
                  Drawable frame,
                  Drawable icon,
                  Drawable shadow,
                  Drawable glow) {
        this.base = base;
        this.frame = frame;
        this.icon = icon;
        this.shadow = shadow;
        this.glow = glow;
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
        if(glow != null)
            glow.invalidate();
    } //public void release()
}
