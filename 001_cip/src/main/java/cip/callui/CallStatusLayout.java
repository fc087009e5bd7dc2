/*
 * Lays out a 50-high call row on the controller's shared widgets: header text, primary and
 * secondary labels, an animated icon and the up-arrow button graphic, without a clock. The
 * constructor binds offsets, surfaces and colors, places every widget through
 * controller.applyLayout, draws the lines, and ends with every widget shown and given draw(false).
 * Update hooks copy single controller values into single widgets and redraw them; setTime and
 * onUpdateBadge do nothing. beginFrame and drawFrame bracket each batched frame, and release drops
 * every reference and must be the last call.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;

final class CallStatusLayout implements CallLayout
{
    /**
     * These five fields alias widgets owned by the controller, so changes made here are seen by
     * every other layout that shares them.
     */
    private TextGraphic header;
    private TextGraphic title;
    private TextGraphic subtitle;
    private AnimatedGraphicWrapper detail;
    private ClippedGraphic button;
    final CallEditDisplay controller;

    public CallStatusLayout(CallEditDisplay controller)
    {
        this.controller = controller;
        header = controller.titleLabel;
        title = controller.nameLabel;
        subtitle = controller.numberLabel;
        detail = controller.iconView;
        button = controller.upArrow;
        // Width comes from the background graphic and height is fixed at 50; a 240-wide background
        // gives 240 by 50.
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
        // The subtitle uses textBoundsB, where CallDetailLayout uses subtitleBounds for the same
        // widget.
        subtitle.setRect(controller.applyLayout(SkinResources.textBoundsB));
        detail.setAnimation(controller.lastIcon);
        detail.setRect(controller.applyLayout(SkinResources.closeIconBounds));
        button.setDrawable(controller.stateIcon);
        button.setBounds(controller.applyLayout(SkinResources.backIconLeftBounds), false);
        // The second argument is false here, as in CallButtonLayout, the other layout without a
        // clock.
        controller.drawLines(size, false);
        // Compact mode resets the header, title, subtitle and icon rects to the raw skin bounds;
        // the button keeps its adjusted bounds.
        if (controller.compactLayout)
        {
            header.setRect(SkinResources.logoBounds);
            title.setRect(SkinResources.menuItemBounds);
            subtitle.setRect(SkinResources.textBoundsB);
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
        detail.setSurface(controller.backgroundGraphic);
        button.setSurface(controller.backgroundGraphic);
    }

    /**
     * Only the two label lines take controller.currentColor; the header's style is left as it is.
     */
    private final void applyPadding()
    {
        title.setStyle(controller.currentColor);
        subtitle.setStyle(controller.currentColor);
    }

    @Override
    public final void resetLayout()
    {
        // Offsets are not rebound here; refresh does that. firstDraw makes the next drawFrame push
        // the visible area once more.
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
        // The controller must store the new primaryLabelText before calling this, because the hook
        // reads the value at call time.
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
        // The button picks up whatever controller.stateIcon holds now and is redrawn alone.
        button.setDrawable(controller.stateIcon);
        button.redraw();
    }

    private final void applyStyle()
    {
        title.setOffset(controller.location);
        subtitle.setOffset(controller.location);
        header.setOffset(controller.location);
        detail.setOffset(controller.location);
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
    }

    public final void hideAll()
    {
        title.draw(false);
        subtitle.draw(false);
        header.draw(false);
        detail.draw(false);
        button.draw(false);
    }

    @Override
    public final void release()
    {
        title = null;
        subtitle = null;
        header = null;
        detail = null;
        button = null;
    }

    @Override
    public final void collapse()
    {
        title.render(false);
        subtitle.render(false);
        header.render(false);
        detail.render(false);
        button.render(false);
    }

    @Override
    public final void measure()
    {
        title.show();
        subtitle.show();
        header.show();
        detail.show();
        button.show();
    }

    @Override
    public final void beginFrame()
    {
        // Pairs with the batchEnd that uses the same mask in drawFrame.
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
        // The animated icon is redrawn on every frame, after the batch is closed.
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
