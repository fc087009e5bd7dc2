/*
 * Text-entry screen that passes typing, deletion, cursor and key events on to the TextEntry held
 * by its first entry. Each forwarding method looks up getEntries()[0] again on every call and does
 * nothing if that component is not a TextEntry. onRefresh advances typedCount by one step per call
 * until it reaches the length of text, redrawing after each step. The text it reports as edited
 * and committed is the same field, which starts out empty.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.comp.IndexedValue;
import cip.g3.display.Point;
import cip.menu.TextEntry;
import cip.menu.TextSource;
import cip.menu.ViewComponent;
import cip.service.ServicesScreen;
import cip.sys.SystemManager;

public class TypewriterText extends ServicesScreen
    implements TextSource
{

    public TypewriterText(IndexedValue adapter, Feature screen)
    {
        // A limit of -1 is passed when none is given.
        this(adapter, screen, -1);
    }

    public TypewriterText(IndexedValue adapter, Feature screen, int limit)
    {
        super(adapter, screen);
        text = "";
        typedCount = 0;
        this.limit = limit;
        // Looks up the NotificationManager through the system service registry once, when the
        // screen is built.
        NotificationManager tmpHandler = (NotificationManager)SystemManager.getService(cip.app.NotificationManager.class).getInterface(cip.app.NotificationManager.class);
        textHandler = tmpHandler;
    }

    @Override
    protected boolean isRetained()
    {
        return false;
    }

    @Override
    protected boolean hasStatusBar()
    {
        return false;
    }

    @Override
    protected void refreshFrame()
    {
        // Draws only when an icon is set; onEnter supplies defaultIcon if none was given.
        if (iconOverride != null)
        {
            iconOverride.drawTo(surface, Point.ORIGIN);
            drawContext.redraw();
        }
    }

    @Override
    protected void onEnter()
    {
        // defaultIcon is used when no override icon has been set, and this must happen before
        // super.onEnter runs.
        if (iconOverride == null)
            iconOverride = defaultIcon;
        super.onEnter();
    }

    @Override
    public void onRefresh()
    {
        // Typing effect: each refresh reveals one more character, so text of length 5 needs 5
        // refreshes, and once the counts match, refreshes stop redrawing.
        if (typedCount != text.length())
        {
            typedCount++;
            draw();
        }
    }

    @Override
    protected void onResume()
    {
    }

    @Override
    public void setSearchText(String text)
    {
        // getEntries() must hold at least one entry, and it must be a ViewComponent, or the cast
        // throws ClassCastException.
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // Only the first character of the argument is typed, and an empty string throws
            // StringIndexOutOfBoundsException.
            node.typeCharacter(text.charAt(0));
        }
    }

    @Override
    protected void onPause()
    {
    }

    /**
     * The model's backspace reaches the page as hide() (cip.comp.ComponentView.refresh).
     */
    @Override
    public void hide()
    {
        deleteChar();
    }

    public void deleteChar()
    {
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // Sends a backspace, removing one character from the entry.
            node.backspaceKey();
        }
    }

    @Override
    public String getEditedText()
    {
        return text;
    }

    @Override
    public void addItem(KeypadKey key)
    {
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // A keypad key added here reaches the entry as a key release.
            node.releaseKey(key);
        }
    }

    @Override
    public void removeItem(KeypadKey key)
    {
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // A key removed here reaches the entry as a key press, the reverse of addItem.
            node.pressKey(key);
        }
    }

    public void clearText()
    {
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // Sends the home key to the entry.
            node.homeKey();
        }
    }

    public void complete()
    {
        ViewComponent c = (ViewComponent)getEntries()[0];
        TextEntry node = null;
        if (c.getComponent() instanceof TextEntry)
        {
            node = (TextEntry)c.getComponent();
            // Sends the end key to the entry.
            node.endKey();
        }
    }

    @Override
    protected void refreshAll()
    {
        super.refreshAll();
    }

    @Override
    public String getCommittedText()
    {
        // Committed and edited text are the same value here.
        return getEditedText();
    }

    private final NotificationManager textHandler;
    private String text;
    private int limit;
    int typedCount;
}
