/*
 * Lays out a 30-high call row with no button: header text, one label line, a clock widget and an
 * animated icon, all borrowed from the controller. The constructor binds offsets, surfaces and the
 * title color, places the widgets through controller.applyLayout, draws the lines, and ends with
 * every widget shown and given draw(false). The header, title and icon are refreshed by their
 * hooks, and the clock by setTime. beginFrame and drawFrame bracket each batched frame; release
 * renders the clock off and drops every reference, so it must be the last call.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClockWidget;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;

final class CallTitleLayout implements CallLayout
{
    private TextGraphic header;
    private TextGraphic title;
    private ClockWidget avatar;
    private AnimatedGraphicWrapper detail;
    final CallEditDisplay controller;

    public CallTitleLayout(CallEditDisplay controller)
    {
        this.controller = controller;
        header = controller.titleLabel;
        title = controller.nameLabel;
        avatar = controller.headerLabel;
        detail = controller.iconView;
        // Fixed height 30 and the background's width: a 320-wide background gives 320 by 30.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 30);
        firstDraw = true;
        applyStyle();
        applyPalette();
        applyPadding();
        header.setText(controller.signalText);
        header.setRect(controller.applyLayout(SkinResources.logoBounds));
        title.setText(controller.primaryLabelText);
        // The title uses textBoundsA and the icon topIconBounds, the same rects CallHeaderLayout
        // gives those widgets.
        title.setRect(controller.applyLayout(SkinResources.textBoundsA));
        detail.setAnimation(controller.lastIcon);
        detail.setRect(controller.applyLayout(SkinResources.topIconBounds));
        avatar.setRect(controller.applyLayout(SkinResources.smallButtonBounds));
        controller.drawLines(size, true);
        // Compact mode resets the header, title and icon to the raw skin bounds; the clock keeps
        // the rect that applyLayout adjusted.
        if (controller.compactLayout)
        {
            header.setRect(SkinResources.logoBounds);
            title.setRect(SkinResources.textBoundsA);
            detail.setRect(SkinResources.topIconBounds);
        }
        measure();
        hideAll();
    }

    private final void applyPalette()
    {
        title.setSurface(controller.backgroundGraphic);
        header.setSurface(controller.backgroundGraphic);
        avatar.setSurface(controller.backgroundGraphic);
        detail.setSurface(controller.backgroundGraphic);
    }

    /**
     * Only the title takes controller.currentColor; the header and clock keep their styles.
     */
    private final void applyPadding()
    {
        title.setStyle(controller.currentColor);
    }

    @Override
    public final void resetLayout()
    {
        // Rebinds surfaces and the title color, hides all widgets and makes the next drawFrame
        // push the visible area again.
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
    }

    @Override
    public final void onUpdateBadge()
    {
    }

    @Override
    public final void onUpdateButton()
    {
    }

    private final void applyStyle()
    {
        title.setOffset(controller.location);
        header.setOffset(controller.location);
        avatar.setOffset(controller.location);
        detail.setOffset(controller.location);
    }

    @Override
    public final void refresh()
    {
        applyStyle();
    }

    @Override
    public final void setTime(long time)
    {
        // Reads the background and location at each call, so the clock follows later changes to
        // either.
        avatar.restoreState(time, controller.backgroundGraphic, controller.location);
    }

    public final void hideAll()
    {
        title.draw(false);
        header.draw(false);
        avatar.draw(false);
        detail.draw(false);
    }

    @Override
    public final void release()
    {
        title = null;
        header = null;
        if (avatar != null)
            avatar.render(false);
        avatar = null;
        detail = null;
    }

    @Override
    public final void collapse()
    {
        title.render(false);
        header.render(false);
        avatar.render(false);
        detail.render(false);
    }

    @Override
    public final void measure()
    {
        title.show();
        header.show();
        avatar.show();
        detail.show();
    }

    @Override
    public final void beginFrame()
    {
        // Must stay matched with the batchEnd that uses the same mask in drawFrame.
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
        // The icon and the clock are redrawn on every frame, after the batch is closed.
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
