/*
 * Lays out the tallest of these call layouts, 90 high, on widgets it borrows from a
 * CallEditDisplay: a header, four text lines taken from detailLines, an animated icon and a button
 * graphic. The constructor binds each widget to the controller's offset, surface and color, places
 * it, and leaves it shown with draw(false) applied. After that the controller drives the layout
 * through the CallLayout calls: each update hook copies one controller value into one widget and
 * redraws only that widget, and beginFrame and drawFrame bracket a batched draw. resetLayout
 * rebinds surfaces and colors; release drops every widget reference and must come last.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;

final class CallButtonLayout implements CallLayout
{
    /**
     * These seven fields point at the controller's own widgets, so any other layout built on the
     * same controller changes the same objects.
     */
    private TextGraphic header;
    private TextGraphic title;
    private TextGraphic subtitle;
    private TextGraphic icon;
    private TextGraphic badge;
    private AnimatedGraphicWrapper detail;
    private ClippedGraphic button;
    final CallEditDisplay controller;

    public CallButtonLayout(CallEditDisplay controller)
    {
        this.controller = controller;
        header = controller.titleLabel;
        title = controller.nameLabel;
        subtitle = controller.numberLabel;
        icon = controller.durationLabel;
        badge = controller.statusLabel;
        detail = controller.iconView;
        button = controller.upArrow;
        // Width follows the background graphic and height is fixed: a background 320 wide gives a
        // 320 by 90 size.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 90);
        firstDraw = true;
        applyStyle();
        applyPalette();
        applyPadding();
        header.setText(controller.signalText);
        // Each rect goes through controller.applyLayout; the compact branch below replaces six of
        // them with the raw skin bounds.
        header.setRect(controller.applyLayout(SkinResources.logoBounds));
        // detailLines needs at least four entries, indexes 0 to 3, or these reads throw
        // ArrayIndexOutOfBoundsException.
        title.setText(controller.detailLines[0]);
        title.setRect(controller.applyLayout(SkinResources.menuItemBounds));
        subtitle.setText(controller.detailLines[1]);
        subtitle.setRect(controller.applyLayout(SkinResources.subtitleBounds));
        icon.setText(controller.detailLines[2]);
        icon.setRect(controller.applyLayout(SkinResources.listItemBounds));
        badge.setText(controller.detailLines[3]);
        badge.setRect(controller.applyLayout(SkinResources.listItemAltBounds));
        detail.setAnimation(controller.lastIcon);
        detail.setRect(controller.applyLayout(SkinResources.rightIconBounds));
        button.setDrawable(controller.stateIcon);
        button.setBounds(controller.applyLayout(SkinResources.backIconLeftBounds), false);
        controller.drawLines(size, false);
        // In compact mode the six text and icon rects come straight from SkinResources without
        // applyLayout; the button keeps its adjusted bounds.
        if (controller.compactLayout)
        {
            header.setRect(SkinResources.logoBounds);
            title.setRect(SkinResources.menuItemBounds);
            subtitle.setRect(SkinResources.subtitleBounds);
            icon.setRect(SkinResources.listItemBounds);
            badge.setRect(SkinResources.listItemAltBounds);
            detail.setRect(SkinResources.rightIconBounds);
        }
        // Every widget is shown and then given draw(false); the update hooks and drawFrame redraw
        // them later.
        measure();
        hideAll();
    }

    /**
     * Makes the controller's background graphic the drawing surface of every widget; resetLayout
     * calls it again, so the widgets follow whatever backgroundGraphic holds at that moment.
     */
    private final void applyPalette()
    {
        title.setSurface(controller.backgroundGraphic);
        subtitle.setSurface(controller.backgroundGraphic);
        header.setSurface(controller.backgroundGraphic);
        detail.setSurface(controller.backgroundGraphic);
        button.setSurface(controller.backgroundGraphic);
        icon.setSurface(controller.backgroundGraphic);
        badge.setSurface(controller.backgroundGraphic);
    }

    /**
     * Gives controller.currentColor as style to the four detail lines only; the header keeps
     * whatever style it already has.
     */
    private final void applyPadding()
    {
        title.setStyle(controller.currentColor);
        subtitle.setStyle(controller.currentColor);
        icon.setStyle(controller.currentColor);
        badge.setStyle(controller.currentColor);
    }

    @Override
    public final void resetLayout()
    {
        controller.drawLines(size, false);
        applyPalette();
        applyPadding();
        hideAll();
        firstDraw = true;
    }

    @Override
    public final void onShowHeader()
    {
        header.setText(controller.signalText);
        header.redraw();
    }

    @Override
    public final void onShowDetail()
    {
        detail.setAnimation(controller.lastIcon);
        detail.redraw();
    }

    @Override
    public final void onLeave()
    {
    }

    @Override
    public final void onUpdateTitle()
    {
        // Each update hook rereads its controller value, so the controller must store the new
        // value before calling the hook.
        title.setText(controller.detailLines[0]);
        title.redraw();
    }

    @Override
    public final void onUpdateSubtitle()
    {
        subtitle.setText(controller.detailLines[1]);
        subtitle.redraw();
    }

    @Override
    public final void onUpdateBadge()
    {
        badge.setText(controller.detailLines[3]);
        badge.redraw();
    }

    @Override
    public final void onUpdateButton()
    {
        button.setDrawable(controller.stateIcon);
        button.redraw();
    }

    /**
     * Sets every widget's offset to controller.location; refresh reruns only this, so a new
     * location takes effect without touching text, surfaces or colors.
     */
    private final void applyStyle()
    {
        title.setOffset(controller.location);
        subtitle.setOffset(controller.location);
        header.setOffset(controller.location);
        detail.setOffset(controller.location);
        button.setOffset(controller.location);
        icon.setOffset(controller.location);
        badge.setOffset(controller.location);
    }

    @Override
    public final void refresh()
    {
        applyStyle();
    }

    @Override
    public final void setTime(long time)
    {
    }

    public final void hideAll()
    {
        title.draw(false);
        subtitle.draw(false);
        header.draw(false);
        detail.draw(false);
        button.draw(false);
        icon.draw(false);
        badge.draw(false);
    }

    /**
     * Only this layout's references are dropped, not the widgets themselves; any later call that
     * touches a widget throws NullPointerException.
     */
    @Override
    public final void release()
    {
        title = null;
        subtitle = null;
        header = null;
        detail = null;
        button = null;
        icon = null;
        badge = null;
    }

    @Override
    public final void collapse()
    {
        title.render(false);
        subtitle.render(false);
        header.render(false);
        detail.render(false);
        button.render(false);
        icon.render(false);
        badge.render(false);
    }

    @Override
    public final void measure()
    {
        title.show();
        subtitle.show();
        header.show();
        detail.show();
        button.show();
        icon.show();
        badge.show();
    }

    @Override
    public final void beginFrame()
    {
        // Opens a batch with the same mask that drawFrame closes; the two values must stay
        // matched.
        R2d.batchBegin(0x20000000);
    }

    @Override
    public final void drawFrame()
    {
        R2d.batchEnd(0x20000000);
        // the visible area is pushed to the screen once after each layout reset
        if (firstDraw)
        {
            CallEditDisplay.screen.placeAt(controller.visibleBounds, cip.g3.display.Point.ORIGIN);
            firstDraw = false;
        }
        // The animated detail icon is redrawn on every frame, after the batch is closed.
        detail.redraw();
    }

    @Override
    public final Size getSize()
    {
        return size;
    }

    private final Size size;
    private boolean firstDraw;
}
