package cip.menu;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.SkinResources;

/**
 * Full-screen display for a list of text entries.
 */
public class ItemListScreen
    extends FullDisplay
{
    /**
     * Number of active menu items.
     */
    private int itemCount;

    /**
     * The array of menu items.
     */
    private TextEntry[] items;

    public ItemListScreen(final IndexedValue type, final Feature baseComponent)
    {
        super(type, baseComponent);

        // Selection is routed through this screen; navSelect() depends on it.
        entryList = new SelectionRouter(this);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    protected boolean hasScrollBar() { return true; }

    @Override
    protected boolean isRetained() { return true; }

    @Override
    protected void refreshFrame()
    {
        // Draw the frame buffer.

        frameBuffer.drawTo(surface, Point.ORIGIN);

        // Draw the background icon.

        if (defaultIcon != null) {
            // The icon is drawn after the frame buffer, so it appears over it.
            defaultIcon.drawTo(SkinResources.softkeyBounds, surface, Point.ORIGIN, 0);
        }

        drawContext.flush();
    }

    @Override
    public void setValue(final Object key)
    {
        setIcon(defaultIcon);
    }

    /**
     * The model's backspace reaches the page as hide() (cip.comp.ComponentView.refresh): the
     * selected entry deletes the character before its caret.
     */
    @Override
    public void hide()
    {
        ((TextEntry)((ViewComponent)entryList.getElement(entryList.size())).getComponent()).backspaceKey();
    }

    @Override
    protected void onEnter()
    {

    }

    @Override
    protected void releaseItems()
    {
        // Flush the component list.

        for (int i = 0; i < itemCount; i++) {
            // Only the first itemCount entries are deactivated. Since createItems() adds none, the
            // count stays 0 and the loop does nothing.
            items[i].deactivate();
        }

        itemCount = 0;
    }

    @Override
    protected void enableEvents()
    {
        // Enable the input view.

        eventReceiver.receiveKeypadEvents(true);
        eventReceiver.receiveNavigationEvents(true);
        // Feature events stay on when input is disabled; only keypad and navigation events are
        // switched off.
        eventReceiver.receiveFeatureEvents(true);
    }

    @Override
    protected void disableEvents()
    {
        // Disable the keypad and navigation events of the input view.

        eventReceiver.receiveKeypadEvents(false);
        eventReceiver.receiveNavigationEvents(false);
    }

    @Override
    protected void onPause()
    {
    }

    @Override
    protected void onResume()
    {
    }

    /**
     * Performs the action of the selected menu item.
     */
    @Override
    public void navSelect()
    {
        final int selectedItem = entryList.size();
        // The selected item must be a ViewComponent whose feature component is a TextEntry, or the
        // casts throw ClassCastException.
        final ViewComponent wrapper = (ViewComponent)entryList.getElement(selectedItem);

        ((TextEntry)wrapper.getComponent()).shuffle();
    }
}
