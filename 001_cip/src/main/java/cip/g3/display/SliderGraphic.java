/*
 * Horizontal slider widget that draws a bar and a marker from SkinResources and places the marker
 * along the bar by a value held within minValue and maxValue. The constructor fixes the bar's
 * vertical position and then sets min, max and value in that order. setValue clamps the value,
 * moves the marker and redraws.
 */
package cip.g3.display;

import cip.comp.SystemProvider;

public class SliderGraphic extends BaseWidget {

    private int minValue = 0;
    private int maxValue = 0;
    private int current = 0;
    private Point knobPoint;
    private Point trackPoint;

    public SliderGraphic(SystemProvider host, TouchContainer parent, Rect on, Drawable drawable, Point surface, int minx, int maxx, int current) {
        super(host, parent, on, drawable, surface);
        // Centers the bar vertically on the marker: a 20-pixel marker and a 6-pixel bar put the
        // bar 7 pixels below the top.
        this.trackPoint = new Point(
                new Point(on.getX(),
                on.getY() + SkinResources.sliderMarker.getSize().height / 2 - SkinResources.sliderBar.getSize().height / 2), surface);

        this.knobPoint = new Point(on.toPoint(), surface);
        // Order matters: each setter checks against bounds set so far, and current starts at minx
        // during these calls.
        this.current = minx;
        setMinValue(minx);
        setMaxValue(maxx);
        setValue(current);
    }

    @Override
    public void redraw() {
        draw(true);
    }

    /**
     * The background is always repainted; bar and marker only while visible.
     */
    @Override
    public void draw(boolean bValidate) {
        drawSurface();

        if (isVisible()) {
            SkinResources.sliderBar.draw(parent.getSurface(), trackPoint, 0);
            SkinResources.sliderMarker.draw(parent.getSurface(), knobPoint, 0);
        }

        if (bValidate) {
            parent.placeAt(rect, offset);
        }
    }

    // Places the knob along the bar in proportion to the current value.
    private void updateKnobPosition() {
        // Works in hundredths of a pixel, with width as the slot per value. A 200-pixel bar over
        // 0..9 gives 2000 (20 px), so value 3 moves the marker 60 px, and a 10-pixel marker adds
        // (2000-1000)/200 = 5 to center it in its slot.
        int width = SkinResources.sliderBar.getSize().width * 100 / (maxValue + 1 - minValue);
        knobPoint.x = this.rect.getX();
        knobPoint.x += width * (current - minValue) / 100;
        knobPoint.x += (width - SkinResources.sliderMarker.getSize().width * 100) / 200;
    }

    /**
     * The minimum may not exceed maxValue or current and otherwise falls back to current; in the
     * constructor maxValue is still 0, so a positive minx takes the fallback, which equals minx.
     */
    private void setMinValue(int value) {
        if ((value > maxValue) || (value > current)) {
            minValue = current;
        } else {
            minValue = value;
        }
    }

    /**
     * The maximum may not fall below minValue or current and otherwise collapses to current.
     */
    private void setMaxValue(int value) {
        if ((value < minValue) || (value < current)) {
            maxValue = current;
        } else {
            maxValue = value;
        }
    }

    /**
     * Also shows the widget. Out-of-range values clamp, so 15 with range 0..10 becomes 10.
     */
    public void setValue(int value) {
        show();
        if ((value < minValue) || (value > maxValue)) {
            if (value < minValue) {
                current = minValue;
            }
            if (value > maxValue) {
                current = maxValue;
            }
            updateKnobPosition();
        } else {
            current = value;
            updateKnobPosition();
        }
        redraw();
    }
}
