/*
 * The text is measured with the font's getExtentIn against the widget width and fontSize, and
 * layoutText turns that size and the alignment codes into textArea. draw paints the background and
 * then draws the text into textArea through the parent's surface, using the clipped call when
 * spareRect is set. Measuring is skipped unless the text or the widget width has changed.
 * getTextWidth keeps a separate single-line width, computed only when asked.
 */
package cip.g3.display;

import cip.comp.SystemProvider;

/**
 * Widget that draws a string of text, aligned within its bounds,
 * over its surface.
 */
public class TextGraphic extends BaseWidget {

    protected Font renderer;
    int horizontalAlign, verticalAlign;
    protected Color style;
    protected Color textStyle = Color.alphaMask;
    protected String renderText;
    protected Rect textArea;
    /**
     * Cache for getTextWidth; widthStale marks it for recomputation after each new measurement.
     */
    int cachedWidth = 0;
    protected Size textSize;
    private boolean widthStale = true;
    protected int fontSize = 0;
    /**
     * Set by setRect when the width changes, so layoutText re-measures even unchanged text.
     */
    private boolean sizeInvalidated = false;

    public TextGraphic(SystemProvider host, TouchContainer parent, Rect bounds, String text, int hAlign, int vAlign, Color style, Font renderer) {
        super(host, parent, bounds.toPoint(), bounds.toSize());
        this.rect = bounds;

        if (renderer == null) {
            this.renderer = SkinResources.fontText;
        } else {
            this.renderer = renderer;
        }

        this.horizontalAlign = hAlign;
        this.verticalAlign = vAlign;
        this.style = style;
        layoutText(text);
    }

    /**
     * Only stored: it affects the next measurement, and draw adds it to alpha.
     */
    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * No redraw here; the new style appears at the next draw.
     */
    public void setStyle(Color newStyle) {
        this.style = newStyle;
    }

    @Override
    public void draw(boolean bValidate) {
        if (parent != null) {
            if (isVisible()) {
                drawSurface();

                // Null or empty text paints only the background.
                if (renderText != null && !renderText.equals("")) {
                    if (spareRect == null) {
                        parent.getSurface().drawText(renderText, renderer, style, textStyle, textArea, offset, alpha + fontSize);
                    } else {
                        parent.getSurface().drawTextClipped(renderText, renderer, style, textStyle, textArea, offset, spareRect, alpha + fontSize);
                    }
                }
            }

            // Placement is requested even while hidden.
            if (bValidate) {
                getParent().placeAt(rect, offset);
            }
        }
    }

    @Override
    public void redraw() {
        draw(true);
    }

    public void setText(String text) {
        layoutText(text);
    }

    protected void layoutText(String text) {
        // Re-measures only for new text or after a width change; null text keeps the previous text
        // and only recomputes the placement.
        if ((text != null) && (!text.equals(renderText) || sizeInvalidated)) {
            renderText = text;
            updateTextSize();
            sizeInvalidated = false;
        }

        // Covers the case where nothing has been measured yet, such as a first call with null
        // text.
        if (textSize == null) {
            updateTextSize();
        }

        int startX = rect.getLeft();
        int startY = rect.getTop();

        int extentX = textSize.getWidth();
        int extentY = textSize.getHeight();

        Size s = getSize();
        int dx = s.getWidth();
        int dy = s.getHeight();

        // Text as wide as the box or wider is clamped to it and starts at the left edge. Otherwise
        // 0 is right, 2 is center and other codes are left: in a 100-wide box, 60-wide text starts
        // 40 in when right-aligned and 20 in when centered.
        if (extentX >= dx) {
            extentX = dx;
        } else {
            switch (horizontalAlign) {
                case 0: // right
                    startX += dx - extentX;
                    break;
                case 2: // center
                    startX += (dx - extentX) / 2;
                    break;
            }
        }

        // Same rule vertically: 1 is bottom, 2 is middle and other codes are top.
        if (extentY >= dy) {
            extentY = dy;
        } else {
            switch (verticalAlign) {
                case 1: // bottom
                    startY += dy - extentY;
                    break;
                case 2: // middle
                    startY += (dy - extentY) / 2;
                    break;
            }
        }

        textArea = new Rect(startX, startY, extentX, extentY);
    }

    public String getText() {
        return renderText;
    }

    /**
     * The text is blanked after the base disposal, without re-measuring.
     */
    @Override
    public void dispose() {
        super.dispose();
        renderText = "";
    }

    public void setArea(Rect rect, Point offset) {
        setRect(rect);
        setOffset(offset);
    }

    @Override
    public void setRect(Rect rect) {
        // Wrapping depends on width, so only a width change forces re-measuring; a height change
        // only re-aligns.
        if (this.rect.getWidth() != rect.getWidth()) {
            sizeInvalidated = true;
        }
        this.rect = rect;
        layoutText(renderText);
    }

    /**
     * Single-line width from getExtent, unlike textSize, which wraps to the box; it is reused
     * until the next measurement marks it stale.
     */
    public int getTextWidth() {
        if (widthStale) {
            cachedWidth = renderer.getExtent(renderText).getWidth();
            widthStale = false;
        }
        return cachedWidth;
    }

    public Size getTextSize() {
        if (textSize == null) {
            updateTextSize();
        }

        return new Size(textSize.getWidth(), textSize.getHeight());
    }

    /**
     * Empty text gives a 0x0 size and a zero width that needs no recomputation; if the font
     * rejects the text, the previous size and width cache are kept.
     */
    protected void updateTextSize() {
        if ((renderText == null) || (renderText.equals(""))) {
            textSize = new Size(0, 0);
            cachedWidth = 0;
            widthStale = false;
        } else {
            try {
                textSize = renderer.getExtentIn(renderText, rect.getWidth(), fontSize);
            } catch (IllegalArgumentException iE) {
                return;
            }

            widthStale = true;
        }
    }

    /**
     * Per-character extents of the given text at the widget width and fontSize, or null for null
     * or empty text or when the font rejects it.
     */
    public byte[] getTextBytes(String theText) {
        byte[] gExts = null;

        if ((theText == null) || (theText.equals(""))) {
            gExts = null;
        } else {
            try {
                gExts = renderer.getCharExtents(theText, rect.getWidth(), fontSize);
            } catch (IllegalArgumentException iE) {
                return null;
            }
        }

        return gExts;
    }
}
