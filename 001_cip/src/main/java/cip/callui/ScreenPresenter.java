/*
 * Lays out and draws the call edit display's input text, its icon layer and, when the display is
 * editable, its keypad, back and mute buttons. The constructor binds offsets, surfaces and style,
 * renders the editor text, places the icon and makes the widgets visible. resetLayout and refresh
 * rebind later, collapse hides the widgets and release drops them. beginFrame and drawFrame
 * bracket one render batch, and the first drawFrame after construction or a reset places the
 * visible bounds on the screen.
 */
package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.KateWidget;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;

final class ScreenPresenter implements CallLayout
{
    private KateWidget surface;
    private AnimatedGraphicWrapper layer;
    /**
     * Width follows the background graphic and height is fixed at 30. It is passed to drawLines
     * and returned by getSize.
     */
    private final Size size;
    private boolean initial;
    final CallEditDisplay owner;

    public ScreenPresenter(CallEditDisplay owner)
    {
    	this.owner = owner;
        surface = owner.inputField;
        layer = owner.iconView;
        size = new Size(owner.backgroundGraphic.getSize().getWidth(), 30);
        // The first drawFrame also invalidates the visible area; resetLayout sets this flag again.
        initial = true;

        owner.layout();
        bindSession();
        bindContent();
        bindTitle();

        // The text is rendered from the editor using editability and the pending character;
        // onLeave re-renders it the same way.
        surface.setText(owner.editor.render(owner.isEditable(), false, owner.pendingChar));
        // The icon rect first goes through the owner's layout. In the compact layout it is set
        // back to the raw top icon bounds after the lines are drawn.
        layer.setRect(owner.applyLayout(SkinResources.topIconBounds));
        layer.setAnimation(owner.lastIcon);
        
        owner.drawLines(size, false);
        
        if (owner.compactLayout) layer.setRect(SkinResources.topIconBounds);
        
        measure();
        refreshButtons();
    }

    private void bindContent()
    {
        surface.setSurface(owner.backgroundGraphic);
        layer.setSurface(owner.backgroundGraphic);
        // Buttons are touched only for an editable display, and every button step in this class
        // carries the same guard.
        if (owner.isEditable())
        {
        	owner.keypadButton.setSurface(owner.backgroundGraphic);
            owner.backButton.setSurface(owner.backgroundGraphic);
            owner.muteButton.setSurface(owner.backgroundGraphic);
        }
    }
    
    private void bindTitle()
    {
        surface.setStyle(owner.currentColor);
    }

    @Override
    public void resetLayout()
    {
    	owner.drawLines(size, false);
        bindContent();
        bindTitle();
        refreshButtons();
        initial = true;
    }

    @Override
    public void onShowHeader() {}
    
    @Override
    public void onShowDetail()
    {
        layer.setAnimation(owner.lastIcon);
        layer.redraw();
    }

    @Override
    public void onLeave()
    {
        // Buttons are updated before the text is re-rendered and redrawn.
        owner.updateMuteButton();
        owner.updateKeypadButton();
        owner.updateBackButton();
    	surface.setText(owner.editor.render(owner.isEditable(), false, owner.pendingChar));
        surface.redraw();
    }

    @Override
    public void onUpdateTitle() {}
    @Override
    public void onUpdateSubtitle() {}
    @Override
    public void onUpdateBadge() {}
    @Override
    public void onUpdateButton() {}

    private void bindSession()
    {
        surface.setOffset(owner.location);
        layer.setOffset(owner.location);
        if (owner.isEditable())
        {
        	owner.keypadButton.setOffset(owner.location);
            owner.backButton.setOffset(owner.location);
            owner.muteButton.setOffset(owner.location);
        }
    }

    @Override
    public void refresh()
    {
        bindSession();
    }

    @Override
    public void setTime(long duration) {}

    private void refreshButtons()
    {
        owner.updateMuteButton();
        owner.updateKeypadButton();
        owner.updateBackButton();
        // Alerting is turned off on the text surface each time the buttons are refreshed.
        surface.setAlerting(false);
    }

    @Override
    public void release()
    {
        surface = null;
        layer = null;
        if (owner.isEditable())
        {
        	// The null checks let release run when the buttons are already cleared. The owner's
        	// references are then nulled so later disposal is skipped.
        	if (owner.keypadButton != null) owner.keypadButton.dispose();
            if (owner.backButton != null) owner.backButton.dispose();
            if (owner.muteButton != null) owner.muteButton.dispose();
        	owner.keypadButton = null;
            owner.backButton = null;
            owner.muteButton = null;
        }
    }

    @Override
    public void collapse()
    {
        // collapse hides the same set of widgets that measure shows.
        surface.setVisible(false);
        layer.setVisible(false);
        if (owner.isEditable())
        {
        	owner.keypadButton.setVisible(false);
            owner.backButton.setVisible(false);
            owner.muteButton.setVisible(false);
        }
    }

    @Override
    public void measure()
    {
        surface.show();
        layer.show();
        if (owner.isEditable())
        {
        	owner.keypadButton.show();
            owner.backButton.show();
            owner.muteButton.show();
        }
    }

    @Override
    public void beginFrame()
    {
        // Opens a batch that drawFrame closes with the same value, so every beginFrame needs a
        // matching drawFrame.
        R2d.batchBegin(536870912);
    }

    @Override
    public void drawFrame()
    {
        R2d.batchEnd(536870912);
        if (initial)
        {
        	// The visible bounds are placed at the screen origin only once per construction or
        	// reset.
        	CallEditDisplay.screen.placeAt(owner.visibleBounds, cip.g3.display.Point.ORIGIN);
            initial = false;
        }
        layer.redraw();
    }

    @Override
    public Size getSize() { return size; }
}
