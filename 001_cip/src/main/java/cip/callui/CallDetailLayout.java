/*
 * Lays out a 50-high call row on the controller's shared widgets: header text, primary and
 * secondary label text, a clock widget, an animated icon and a button graphic. The constructor
 * binds offsets, surfaces and colors, places every widget through controller.applyLayout, draws
 * the lines, and ends with every widget shown and given draw(false). Later, the update hooks copy
 * controller values into single widgets, setTime feeds the clock, and beginFrame and drawFrame
 * bracket each batched frame. resetLayout rebinds and rearms the one-time screen push; release
 * renders the clock off before dropping every reference.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.ClockWidget;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;

final class CallDetailLayout implements CallLayout
{
    private TextGraphic header;
    private TextGraphic title;
    private TextGraphic subtitle;
    /**
     * The controller's headerLabel is a ClockWidget, and only setTime and drawFrame update it
     * after construction.
     */
    private ClockWidget avatar;
    private AnimatedGraphicWrapper detail;
    private ClippedGraphic button;
    final CallEditDisplay controller;

    public CallDetailLayout(CallEditDisplay controller)
    {
        this.controller = controller;
        header = controller.titleLabel;
        title = controller.nameLabel;
        subtitle = controller.numberLabel;
        avatar = controller.headerLabel;
        detail = controller.iconView;
        button = controller.upArrow;
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 50);
        firstDraw = true;
        applyStyle();
        applyPalette();
        applyPadding();
        header.setText(controller.signalText);
        header.setRect(controller.applyLayout(SkinResources.logoBounds));
        title.setText(controller.primaryLabelText);
        title.setRect(controller.applyLayout(SkinResources.menuItemBounds));
        subtitle.setText(controller.secondaryLabelText);
        subtitle.setRect(controller.applyLayout(SkinResources.subtitleBounds));
        // The icon uses the close-icon bounds here, and its rect is set before its animation.
        detail.setRect(controller.applyLayout(SkinResources.closeIconBounds));
        detail.setAnimation(controller.lastIcon);
        button.setBounds(controller.applyLayout(SkinResources.backIconLeftBounds), false);
        button.setDrawable(controller.stateIcon);
        avatar.setRect(controller.applyLayout(SkinResources.timeBounds));
        // The second argument is true here, as in every layout in this package that holds a clock
        // widget.
        controller.drawLines(size, true);
        // Compact mode resets only the header, title, subtitle and icon rects to the raw skin
        // bounds; the clock and button keep the rects that applyLayout adjusted.
        if (controller.compactLayout)
        {
            header.setRect(SkinResources.logoBounds);
            title.setRect(SkinResources.menuItemBounds);
            subtitle.setRect(SkinResources.subtitleBounds);
            detail.setRect(SkinResources.closeIconBounds);
        }
        measure();
        hideAll();
    }

    private final void applyPalette()
    {
        title.setSurface(controller.backgroundGraphic);
        subtitle.setSurface(controller.backgroundGraphic);
        header.setSurface(controller.backgroundGraphic);
        avatar.setSurface(controller.backgroundGraphic);
        detail.setSurface(controller.backgroundGraphic);
        button.setSurface(controller.backgroundGraphic);
    }

    /**
     * Only the two label lines take controller.currentColor; the header and clock keep their own
     * styles.
     */
    private final void applyPadding()
    {
        title.setStyle(controller.currentColor);
        subtitle.setStyle(controller.currentColor);
    }

    @Override
    public final void resetLayout()
    {
        // Rebinds surfaces and colors but not offsets, hides all widgets, and makes the next
        // drawFrame push the visible area again.
        controller.drawLines(size, true);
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
        title.setText(controller.primaryLabelText);
        title.redraw();
    }

    @Override
    public final void onUpdateSubtitle()
    {
        subtitle.setText(controller.secondaryLabelText);
        subtitle.redraw();
    }

    @Override
    public final void onUpdateBadge()
    {
    }

    @Override
    public final void onUpdateButton()
    {
        button.setDrawable(controller.stateIcon);
        button.redraw();
    }

    private final void applyStyle()
    {
        title.setOffset(controller.location);
        subtitle.setOffset(controller.location);
        header.setOffset(controller.location);
        avatar.setOffset(controller.location);
        detail.setOffset(controller.location);
        button.setOffset(controller.location);
    }

    @Override
    public final void refresh()
    {
        applyStyle();
    }

    /**
     * Passes the time together with the current background and location, so the clock follows
     * surface or offset changes made since construction.
     */
    @Override
    public final void setTime(long time)
    {
        avatar.restoreState(time, controller.backgroundGraphic, controller.location);
    }

    public final void hideAll()
    {
        title.draw(false);
        subtitle.draw(false);
        header.draw(false);
        avatar.draw(false);
        detail.draw(false);
        button.draw(false);
    }

    @Override
    public final void release()
    {
        title = null;
        subtitle = null;
        header = null;
        if (avatar != null)
            avatar.render(false);
        avatar = null;
        detail = null;
        button = null;
    }

    @Override
    public final void collapse()
    {
        title.render(false);
        subtitle.render(false);
        header.render(false);
        avatar.render(false);
        detail.render(false);
        button.render(false);
    }

    @Override
    public final void measure()
    {
        title.show();
        subtitle.show();
        header.show();
        avatar.show();
        detail.show();
        button.show();
    }

    @Override
    public final void beginFrame()
    {
        // Must be matched by the batchEnd with the same mask in drawFrame.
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
        // Both the animated icon and the clock are redrawn on every frame, after the batch is
        // closed.
        detail.redraw();
        avatar.redraw();
    }

    @Override
    public final Size getSize()
    {
        return size;
    }

    private final Size size;
    private boolean firstDraw;
}
