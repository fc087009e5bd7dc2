/*
 * Widget that paints its background surface and then a drawable clipped to the smaller of the
 * widget size and the drawable size. The clip rectangle is recomputed whenever the drawable or the
 * bounds change. When spareRect is set, the drawTo overloads that take that extra rectangle are
 * used.
 */
package cip.g3.display;

import cip.comp.SystemProvider;

public class ClippedGraphic extends BaseWidget {

    Drawable drawable;
    Rect clipRect;

    public ClippedGraphic(SystemProvider host, TouchContainer parent, Rect p, Drawable screen, Drawable image, Point clipOffset) {
        super(host, parent, p, screen, clipOffset);
        setDrawable(image);
    }

    @Override
    public void redraw() {
        draw(true);
    }

    /**
     * With bValidate the parent is asked to place the area even while the widget is hidden.
     */
    @Override
    public void draw(boolean bValidate) {
        if (parent != null) {
            if (isVisible()) {
                drawSurface();

                if (drawable != null) {
                    if (spareRect != null) {
                        drawable.drawTo(clipRect, parent.getSurface(), rect.toPoint(), offset, spareRect, alpha);
                    } else {
                        drawable.drawTo(clipRect, parent.getSurface(), rect.toPoint(), offset, alpha);
                    }
                }
            }

            if (bValidate) {
                getParent().placeAt(rect, offset);
            }
        }
    }

    /**
     * When altRect is set it replaces rect as the region copied from the surface; a null offset
     * becomes Point.ORIGIN only in the spareRect case.
     */
    @Override
    protected void drawSurface() {
        if ((surface != null) && (parent != null)) {
            if (offset != null) {
                if (spareRect != null) {
                    surface.drawTo((altRect == null) ? rect : altRect,
                            parent.getSurface(), rect.toPoint(), offset, spareRect, alpha);
                } else {
                    surface.drawTo(altRect == null ? rect : altRect,
                            parent.getSurface(), rect.toPoint(), offset, alpha);
                }
            } else if (spareRect != null) {
                surface.drawTo((altRect == null) ? rect : altRect,
                        parent.getSurface(), rect.toPoint(), Point.ORIGIN,
                        spareRect, alpha);
            } else {
                surface.drawTo((altRect == null) ? rect : altRect, parent.getSurface(), rect.toPoint(), alpha);
            }
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        updateClipRect();
    }

    /**
     * autoClear repaints the background over the old bounds before they are replaced.
     */
    public void setBounds(Rect rectToSet, boolean autoClear) {
        if (autoClear) {
            drawSurface();
        }

        this.rect = rectToSet;
        updateClipRect();
    }

    // Clip to whichever is smaller of the widget bounds and the drawable.
    private void updateClipRect() {
        if (drawable != null) {
            // A 100x40 widget over an 80x60 drawable clips to 80x40 from the drawable's top-left;
            // with no drawable the previous clip stays.
            clipRect = new Rect(Point.ORIGIN,
                    new Size(
                    rect.toSize().getWidth() <= drawable.getWidth() ? rect.toSize().getWidth() : drawable.getWidth(),
                    rect.toSize().getHeight() <= drawable.getHeight() ? rect.toSize().getHeight() : drawable.getHeight()));
        }
    }
}
