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

/**
 * Selectable menu row that activates its listener when chosen and lays out right-aligned title,
 * number and icon graphics.
 */
public class DirectoryScreen extends SelectableItem
{
    public DirectoryScreen(final String s, final Valued valued, final Feature feature, final boolean b) {
        super(s, valued, feature, b);
    }
    
    @Override
    public void onFeatureSelected() {
        this.listener.activate();
    }
    
    @Override
    protected Rect shiftForAlignment(final Rect rect) {
        // Centering uses the content width minus 15, with a margin of 15; for example, a 240 width
        // gives 225.
        final int n = SkinResources.contentBounds.getWidth() - 15;
        final int centerOffset = SkinResources.centerOffset(rect.getX(), rect.getWidth(), n, 15);
        return new Rect(centerOffset, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    @Override
    public void createGraphics() {
        // An icon index of 0 means no icon, so no clipped graphic is made and hasGraphic is not
        // set here.
        if (this.getIconIndex() != 0) {
            this.hasGraphic = true;
            if (this.clippedGraphic == null) {
                (this.clippedGraphic = new ClippedGraphic(this, null, this.adjustArea(this.sourceRect), null, this.clipRect, Point.ORIGIN)).setVisible(false);
            }
        }
        // Each graphic is created only once and starts hidden, so repeated calls only re-apply
        // areas.
        if (this.subtitleGraphic == null && this.isSubtitleVisible()) {
            (this.subtitleGraphic = new TextGraphic(this, null, this.adjustArea(SkinResources.numberArea), "", this.rightAligned ? 1 : 0, 2, Color.white, SkinResources.fontMenuItemNumber)).setVisible(false);
        }
        if (this.titleView == null) {
            (this.titleView = new TextGraphic(this, null, this.adjustArea(this.hasGraphic ? SkinResources.titleAreaWithIcon : SkinResources.titleArea), "", this.rightAligned ? 0 : 1, 1, this.applicationProxy.isHighlighted() ? this.primaryStyle : this.secondaryStyle, SkinResources.fontMenuItem)).apply(R2d.getDisplayFlags());
            this.titleView.setVisible(false);
        }
        if (this.subtitleView == null) {
            (this.subtitleView = new TextGraphic(this, null, this.adjustArea(SkinResources.subtitleArea), this.subtitle, this.rightAligned ? 0 : 1, 2, this.applicationProxy.isHighlighted() ? this.primaryStyle : this.secondaryStyle, SkinResources.fontMenuItem)).setVisible(false);
        }
        // In right-aligned layout, the number, title and subtitle are moved to their mirrored
        // areas on every call.
        if (this.rightAligned) {
            if (this.subtitleGraphic != null) {
                this.subtitleGraphic.apply(SkinResources.numberArea);
            }
            this.titleView.apply(this.hasGraphic ? SkinResources.subtitleArea : SkinResources.rtlTitleArea);
            this.subtitleView.apply(SkinResources.subtitleArea);
        }
    }
}
