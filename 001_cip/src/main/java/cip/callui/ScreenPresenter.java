package cip.callui;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.KateWidget;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;

/**
 * Panel that places and draws an edit display's widgets; every owner button is touched only when
 * the owner has buttons.
 */
final class ScreenPresenter implements CallPanel
{
    private KateWidget surface;
    private AnimatedGraphicWrapper layer;
    private final Size size;
    private boolean initial;
    final CallEditDisplay owner;

    public ScreenPresenter(CallEditDisplay owner)
    {
    	this.owner = owner;
        surface = owner.inputField;
        layer = owner.iconView;
        size = new Size(owner.backgroundGraphic.getArea().getWidth(), 30);
        // The first endAnimation also invalidates the visible area; relayout sets this flag again.
        initial = true;

        // The owner layout is prepared before binding, because binding reads its location,
        // background and color.
        owner.prepareLayout();
        bindSession();
        bindContent();
        bindTitle();

        surface.setText(owner.editor.format(owner.hasButtons(), false, owner.pendingChar));
        layer.setBounds(owner.getSkinElement(SkinResources.topIconBounds).getRect());
        layer.setIcon(owner.lastIcon);
        
        owner.drawLines(size, false);
        
        if (owner.compactLayout) layer.applyBounds(SkinResources.topIconBounds);
        
        show();
        refresh();
    }

    private void bindContent()
    {
        surface.setBackground(owner.backgroundGraphic);
        layer.setBackground(owner.backgroundGraphic);
        if (owner.hasButtons())
        {
        	owner.keypadButton.setBackground(owner.backgroundGraphic);
            owner.backButton.setBackground(owner.backgroundGraphic);
            owner.muteButton.setBackground(owner.backgroundGraphic);
        }
    }
    
    private void bindTitle()
    {
        surface.setColor(owner.currentColor);
    }

    @Override
    public void relayout()
    {
    	owner.drawLines(size, false);
        bindContent();
        bindTitle();
        refresh();
        initial = true;
    }

    @Override
    public void start() {}
    
    @Override
    public void updateIcon()
    {
        layer.setIcon(owner.lastIcon);
        layer.repaint();
    }

    @Override
    public void updateText()
    {
        owner.updateMuteButton();
        owner.updateKeypadButton();
        owner.updateBackButton();
    	surface.setText(owner.editor.format(owner.hasButtons(), false, owner.pendingChar));
        surface.repaint();
    }

    @Override
    public void enter() {}
    @Override
    public void leave() {}
    @Override
    public void suspend() {}
    @Override
    public void resume() {}

    private void bindSession()
    {
        surface.setLocation(owner.location);
        layer.setLocation(owner.location);
        if (owner.hasButtons())
        {
        	owner.keypadButton.setLocation(owner.location);
            owner.backButton.setLocation(owner.location);
            owner.muteButton.setLocation(owner.location);
        }
    }

    @Override
    public void updateLocation()
    {
        bindSession();
    }

    @Override
    public void tick(long duration) {}

    public void refresh()
    {
        owner.updateMuteButton();
        owner.updateKeypadButton();
        owner.updateBackButton();
        surface.setHighlighted(false);
    }

    @Override
    public void release()
    {
        // After release, the other methods dereference these fields and must not be called.
        surface = null;
        layer = null;
        if (owner.hasButtons())
        {
        	owner.keypadButton = null;
            owner.backButton = null;
            owner.muteButton = null;
        }
    }

    @Override
    public void hide()
    {
        surface.setVisible(false);
        layer.setVisible(false);
        if (owner.hasButtons())
        {
        	owner.keypadButton.setVisible(false);
            owner.backButton.setVisible(false);
            owner.muteButton.setVisible(false);
        }
    }

    @Override
    public void show()
    {
        surface.show();
        layer.show();
        if (owner.hasButtons())
        {
        	owner.keypadButton.show();
            owner.backButton.show();
            owner.muteButton.show();
        }
    }

    @Override
    public void beginAnimation()
    {
        // Begin and end use the same batch id, so they must always come in pairs.
        R2d.batchBegin(536870912);
    }

    @Override
    public void endAnimation()
    {
        R2d.batchEnd(536870912);
        if (initial)
        {
        	CallEditDisplay.screen.invalidate(owner.visibleBounds);
            initial = false;
        }
        layer.repaint();
    }

    @Override
    public Size getSize() { return size; }
}
