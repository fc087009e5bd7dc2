package cip.menu;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.comp.IndexedValue;
import cip.g3.display.Color;
import cip.g3.display.ContentProvider;
import cip.g3.display.KateWidget;
import cip.g3.display.Point;
import cip.g3.display.R2dInput;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TextSelection;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.pool.Condition;
import cip.pool.NamedValue;
import cip.sys.SystemManager;

/**
 * Entry page of one text field, shown for an editable settings row (setg.EditItemFactory). The
 * row's {@link InputRequest}, passed in {@link #setValue(Object)} (possibly before the page is
 * drawn), gives the start text, the input mode and the masking; each edit goes to the row's model
 * as data changed, with this page as the {@link TextSource}. The model's addCharacter arrives as
 * {@link #setSearchText(String)} and its backspace as {@link #hide()} (cip.comp.ComponentView).
 */
public class TextInputScreen extends MenuScreen implements R2dInput, ContentProvider, TextSource
{
    private KateWidget textView;
    private final TextSelection cursor;
    private String text = "";
    /** Character shown at the cursor but not yet committed; 0 means none. */
    private char pendingChar = 0;
    private NamedValue mode = KateProperty.ALPHA;
    private boolean masked;
    /** True while {@link #changed()} tells the row's model of an edit. */
    private boolean telling;
    private final NotificationManager messageQueue;
    private cip.app.NamedValue currentMessage;

    public TextInputScreen(IndexedValue kids, Feature feature)
    {
        super(kids, feature);
        messageQueue = (NotificationManager) SystemManager.getService(NotificationManager.class)
                .getInterface(NotificationManager.class);
        cursor = new TextSelection(this);
    }

    /** Loads the request's text, with the cursor at its end; the row's echo of this page's edit changes nothing. */
    @Override
    public void setValue(Object value)
    {
        InputRequest request = (InputRequest) value;
        // The row's echo of an edit arrives inside changed(). Without this guard it would reset
        // the cursor and drop the pending character, which getEditedText includes.
        if (telling && getEditedText().equals(request.getDefaultText())) {
            return;
        }
        // A null start text becomes empty, so the substring and length calls below never see null.
        text = request.getDefaultText() == null ? "" : request.getDefaultText();
        mode = request.getResultType();
        masked = request.isSecret();
        pendingChar = 0;
        cursor.reset();
        cursor.cursor = text.length();
        // setValue may come before onEnter; the view is then built there and shows the text at its
        // first refresh.
        if (textView != null) {
            textView.reload();
            redrawText();
        }
    }

    @Override
    protected void onEnter()
    {
        // Built once and kept while the page lives; releaseItems disposes and clears it, so a
        // later onEnter builds a fresh one.
        if (textView == null) {
            textView = new KateWidget(this, drawContext, applyLayout(SkinResources.summaryBounds), "",
                    SkinResources.isDefaultLocale() ? 0 : 1, 2, Color.black, SkinResources.fontMenuItem,
                    frameBuffer);
            textView.setOffset(new Point(0, SkinResources.overviewBounds.getHeight() / 2));
            textView.setSurface(frameBuffer);
        }
    }

    @Override
    protected void releaseItems()
    {
        if (textView != null) {
            textView.dispose();
            textView = null;
        }
    }

    /** A page that ends (its view disposed) takes its field with it. */
    @Override
    public boolean terminate(boolean success, Condition terminateNotify)
    {
        releaseItems();
        return super.terminate(success, terminateNotify);
    }

    @Override
    public void onRefresh()
    {
        textView.setText(cursor.render(true, masked, pendingChar));
        textView.show();
        textView.redraw();
    }

    /** Keys of this page's control; star and pound are refused in numeric mode. */
    @Override
    public void removeItem(KeypadKey key)
    {
        // Checked before isBusy, so a full numeric field still refuses these keys with this
        // message.
        if (mode == KateProperty.NUMERIC && (key == KeypadKey.KEY_STAR || key == KeypadKey.KEY_POUND)) {
            showMessage(Phrases.getPhrase(398));
            return;
        }
        if (!isBusy()) {
            textView.onKey(key);
        }
    }

    @Override
    public void addItem(KeypadKey key)
    {
        textView.onKeyRelease(key);
    }

    /** Text added by the row's model (e.g. the separator of an address). */
    @Override
    public void setSearchText(String insertion)
    {
        // the keypad's pending letter is committed first (KateWidget.onCancel), before the insertion
        if (pendingChar != 0) {
            textView.onCancel();
        }
        if (!isBusy()) {
            // For text "abc" with the cursor at 1, inserting "-" gives "a-bc" and the cursor moves
            // to 2.
            text = text.substring(0, cursor.cursor) + insertion + text.substring(cursor.cursor);
            cursor.cursor += insertion.length();
            changed();
        }
    }

    /** The row's backspace: deletes the character before the cursor. */
    @Override
    public void hide()
    {
        if (pendingChar != 0) {
            textView.onCancel();
        }
        if (cursor.cursor > 0) {
            // For "abc" with the cursor at 2, the result is "ac".
            text = text.substring(0, cursor.cursor - 1) + text.substring(cursor.cursor);
            cursor.move(2);
            changed();
        }
    }

    @Override
    public void typeCharacter(char ch)
    {
        if (ch != 0) {
            setSearchText("" + ch);
        }
    }

    @Override
    public void pressCharacter(char ch)
    {
        pendingChar = ch;
        changed();
    }

    /** Commits the pending character. */
    @Override
    public void clearInput()
    {
        // Cleared before typeCharacter, so setSearchText sees no pending character and does not
        // call onCancel again.
        char ch = pendingChar;
        pendingChar = 0;
        typeCharacter(ch);
    }

    @Override
    public NamedValue getDisplayState()
    {
        return mode;
    }

    /** True, with a message, when the text is at its maximum length. */
    @Override
    public boolean isBusy()
    {
        if (text.length() >= TextSelection.DEFAULT_SIZE) {
            showMessage(Phrases.getPhrase(684));
            return true;
        }
        return false;
    }

    private void changed()
    {
        // Set only for the duration of the event, so setValue can tell an echo from a new request.
        telling = true;
        eventReceiver.onEvent(this);
        telling = false;
        redrawText();
    }

    /** Only the field is drawn again: a whole redraw would repaint the list pages beneath. */
    private void redrawText()
    {
        if (active && textView != null) {
            onRefresh();
        }
    }

    private void showMessage(String message)
    {
        // Dismissing the previous message first keeps only one on screen; each shows for 3000 ms.
        if (currentMessage != null) {
            messageQueue.dismiss(currentMessage);
        }
        currentMessage = new cip.app.NamedValue(message, 3);
        messageQueue.showTimed(currentMessage, 3000L);
    }

    @Override
    public String getEditedText()
    {
        if (pendingChar != 0) {
            // For "abc", cursor 1 and pending 'x', this gives "axbc".
            return text.substring(0, cursor.cursor) + pendingChar + text.substring(cursor.cursor);
        }
        return text;
    }

    @Override
    public TextGraphic getTarget()
    {
        return textView;
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public String getCommittedText()
    {
        return text;
    }
}
