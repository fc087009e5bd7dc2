/*
 * Menu row view whose text graphics are created lazily the first time data changes, kept hidden
 * until shown, and repositioned for right-aligned layouts. Selecting the row calls the listener's
 * onDestroy.
 */
package cip.dir;

import cip.app.Feature;
import cip.comp.Valued;
import cip.g3.display.Color;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;

public class DirectoryScreen extends SelectableItem
{
    public DirectoryScreen(final String s, final Valued valued, final Feature feature, final boolean b) {
        super(s, valued, feature, b);
    }
    
    @Override
    public void onFeatureSelected() {
        this.listener.onDestroy();
    }
    
    @Override
    protected Rect shiftForAlignment(final Rect rect) {
        // Centring uses the content width less 15 and a margin of 15; with a content width of 240,
        // the available width is 225. The y, width and height are kept.
        final int n = SkinResources.contentBounds.getWidth() - 15;
        final int centerOffset = SkinResources.centerOffset(rect.getX(), rect.getWidth(), n, 15);
        return new Rect(centerOffset, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    @Override
    protected void onDataChanged() {
        // A non-zero state code marks the row as having a graphic, which gives the value view the
        // wide bounds, and the popup is created once.
        if (this.getStateCode() != 0) {
            this.hasGraphic = true;
            if (this.popup == null) {
                (this.popup = new ClippedGraphic(this, null, this.alignRect(this.popupInsets), null, this.popupContent, Point.ORIGIN)).setVisible(false);
            }
        }
        if (this.labelView == null && this.hasLabel()) {
            (this.labelView = new TextGraphic(this, null, this.alignRect(SkinResources.headerBounds), "", this.rightAligned ? 1 : 0, 2, Color.white, SkinResources.fontMenuItemNumber)).setVisible(false);
        }
        // Each view is made only once; its colour is chosen from the enabled state at creation and
        // is not updated here.
        if (this.valueView == null) {
            (this.valueView = new TextGraphic(this, null, this.alignRect(this.hasGraphic ? SkinResources.headerWideBounds : SkinResources.headerMidBounds), "", this.rightAligned ? 0 : 1, 1, this.applicationProxy.isEnabled() ? this.textColor : this.dimColor, SkinResources.fontMenuItem)).setFontSize(R2d.getDisplayFlags());
            this.valueView.setVisible(false);
        }
        if (this.displayView == null) {
            (this.displayView = new TextGraphic(this, null, this.alignRect(SkinResources.headerWideBounds), this.text, this.rightAligned ? 0 : 1, 2, this.applicationProxy.isEnabled() ? this.textColor : this.dimColor, SkinResources.fontMenuItem)).setVisible(false);
        }
        // Right-aligned rows get the plain skin bounds on every data change, replacing the aligned
        // rects set at creation.
        if (this.rightAligned) {
            if (this.labelView != null) {
                this.labelView.setRect(SkinResources.headerBounds);
            }
            this.valueView.setRect(this.hasGraphic ? SkinResources.headerWideBounds : SkinResources.headerMidBounds);
            this.displayView.setRect(SkinResources.headerWideBounds);
        }
    }
}
