/*
 * Lays out the shortest, 30-high call row: an animated icon, a clock widget, one label line and
 * the controller's down-arrow graphic showing a fixed check image. The constructor binds offsets,
 * surfaces and the text color, places every widget through controller.applyLayout, draws the
 * lines, and ends with every widget shown and given draw(false). Only the title and icon have
 * update hooks; the clock is fed through setTime, and beginFrame and drawFrame bracket each
 * batched frame. release renders the clock off, drops every reference and must be the last call.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.ClockWidget;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;

final class CallHeaderLayout implements CallLayout
{
    /**
     * The field named header holds the controller's animated iconView, not a text label.
     */
    private AnimatedGraphicWrapper header;
    private ClockWidget avatar;
    private TextGraphic title;
    private ClippedGraphic button;
    final CallEditDisplay controller;

    public CallHeaderLayout(CallEditDisplay controller)
    {
        this.controller = controller;
        header = controller.iconView;
        avatar = controller.headerLabel;
        title = controller.nameLabel;
        // Unlike the taller layouts, the button here is the controller's downArrow.
        button = controller.downArrow;
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 30);
        firstDraw = true;
        applyStyle();
        applyPalette();
        applyPadding();
        title.setText(controller.primaryLabelText);
        title.setRect(controller.applyLayout(SkinResources.textBoundsA));
        header.setAnimation(controller.lastIcon);
        header.setRect(controller.applyLayout(SkinResources.topIconBounds));
        // The button shows SkinResources.checkedImage rather than controller.stateIcon, and
        // onUpdateButton never changes it.
        button.setDrawable(SkinResources.checkedImage);
        button.setBounds(controller.applyLayout(SkinResources.checkIconBounds), false);
        avatar.setRect(controller.applyLayout(SkinResources.smallButtonBounds));
        controller.drawLines(size, true);
        // Compact mode also resets the button bounds to the raw skin rect, which the taller
        // layouts leave adjusted; the clock keeps its adjusted rect.
        if (controller.compactLayout)
        {
            title.setRect(SkinResources.textBoundsA);
            header.setRect(SkinResources.topIconBounds);
            button.setBounds(SkinResources.checkIconBounds, false);
        }
        measure();
        hideAll();
    }

    private final void applyPalette()
    {
        title.setSurface(controller.backgroundGraphic);
        avatar.setSurface(controller.backgroundGraphic);
        header.setSurface(controller.backgroundGraphic);
        button.setSurface(controller.backgroundGraphic);
    }

    private final void applyPadding()
    {
        title.setStyle(controller.currentColor);
    }

    @Override
    public final void resetLayout()
    {
        // Rebinds surfaces and the title color, hides every widget and rearms the one-time screen
        // push in drawFrame.
        controller.drawLines(size, true);
        applyPalette();
        applyPadding();
        hideAll();
        firstDraw = true;
    }

    @Override
    public final void onShowHeader()
    {
    }

    @Override
    public final void onShowDetail()
    {
        header.setAnimation(controller.lastIcon);
        header.redraw();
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
        avatar.setOffset(controller.location);
        header.setOffset(controller.location);
        button.setOffset(controller.location);
    }

    @Override
    public final void refresh()
    {
        applyStyle();
    }

    @Override
    public final void setTime(long time)
    {
        avatar.restoreState(time, controller.backgroundGraphic, controller.location);
    }

    public final void hideAll()
    {
        title.draw(false);
        avatar.draw(false);
        header.draw(false);
        button.draw(false);
    }

    @Override
    public final void release()
    {
        title = null;
        if (avatar != null)
            avatar.render(false);
        avatar = null;
        header = null;
        button = null;
    }

    @Override
    public final void collapse()
    {
        title.render(false);
        avatar.render(false);
        header.render(false);
        button.render(false);
    }

    @Override
    public final void measure()
    {
        title.show();
        avatar.show();
        header.show();
        button.show();
    }

    @Override
    public final void beginFrame()
    {
        R2d.batchBegin(0x20000000);
    }

    @Override
    public final void drawFrame()
    {
        // This closes the batch that beginFrame opened with the same mask.
        R2d.batchEnd(0x20000000);
        // the visible area is pushed to the screen once after each layout reset
        if (firstDraw)
        {
            CallEditDisplay.screen.placeAt(controller.visibleBounds, cip.g3.display.Point.ORIGIN);
            firstDraw = false;
        }
        // The animated icon and the clock are redrawn on every frame, after the batch is closed.
        header.redraw();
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
