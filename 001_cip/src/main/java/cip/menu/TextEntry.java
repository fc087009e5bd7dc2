/*
 * An inline text entry shown as a menu item. It keeps the committed text, one pending character
 * and a caret model, and draws the caption plus the rendered text through an input widget with an
 * optional cursor, arrows and clear button. onStart creates the widget and hides the global
 * input-mode panel, onActivateCore lays out and draws the widget and its border and resizes the
 * display, and onStop disposes all graphics and restores the panel. Characters arrive from the
 * input manager while the entry is active, from the dialpad as typed or pressed characters, and as
 * keypad keys forwarded to the widget. Every text change notifies the listener, redraws if active
 * and informs each feature service, and inserts stop at maxLength with a timed message.
 */
package cip.menu;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.app.StatusListener;
import cip.app.TextListener;
import cip.callui.InputModeProperty;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Color;
import cip.g3.display.ContentProvider;
import cip.g3.display.Drawable;
import cip.g3.display.TextGraphic;
import cip.g3.display.KateWidget;
import cip.g3.display.Point;
import cip.g3.display.R2dInput;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.Size;
import cip.g3.display.TextSelection;
import cip.g3.display.TouchContainer;
import cip.g3.userio.DialpadListener;
import cip.g3.userio.InputManager;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.pool.NamedValue;

/**
 * Generic in-line text entry. This class does not allow to clear a selection or
 * cut character to clipboard. Only character insertion, deletion and cursor
 * movement is supported.
 */
public class TextEntry extends GraphicMenuScreen implements R2dInput, ContentProvider, DialpadListener,
        TextSource {

    /** Input adapter that decorates and indicates inline entry. */
    private KateWidget inputView;

    /** Caption of the text entry. */
    private String caption = "";

    /** Editor hint. */
    private String hint;

    /** Initially entered text. */
    private String initialText;

    /** Edited text. */
    private String text = "";

    /**
     * A character that is shown but not yet committed; '\0' means there is none. pressCharacter
     * sets it, and clearInput commits it through typeCharacter.
     */
    private char pendingChar = '\0';

    /** Current text input mode. */
    private NamedValue inputMode;

    /** False, if text must be entered in clear format. */
    private boolean masked;

    /** Concatenation of caption header and entered text. */
    private String displayText = "";

    /** Text cursor graphics. */
    private ClippedGraphic cursor = null;

    /** True, if text cursor is visible. */
    protected boolean showCursor = false;

    /** Image drawn by the text cursor. */
    private Drawable cursorImage;

    /** List Item cursor area. */
    private Rect cursorBounds = new Rect(SkinResources.callerIconSmall);

    /**
     * The border area from the last computeBounds, which containsElement hit-tests against. It is
     * empty until the first layout.
     */
    private Rect hitBounds = new Rect(Point.ORIGIN, Size.ZERO);

    /** Text color in direct dial mode. */
    private Color primaryStyle = SkinResources.colorBackgroundAlt;

    /** Text color in indirect dial mode. */
    private Color secondaryStyle = SkinResources.colorTextDarkAlt;

    /** User notification manager. */
    private final NotificationManager notifier;

    /** Info message displayed to user. */
    private cip.app.NamedValue toast;

    /** Input mode switching control panel. */
    private StatusListener inputModeControl;

    /** Input mode control currently suspended. */
    private boolean inputModeSuspended = false;

    /** Arrow shown when the caret can move left. */
    private ClippedGraphic leftArrow = null;

    /** Arrow shown when the caret can move right. */
    private ClippedGraphic rightArrow = null;

    /** Clear button shown while editing. */
    private ClippedGraphic clearButton = null;

    /**
     * Mirrors isEditable() at the last refreshEditable(); it decides whether the clear button and
     * arrows exist and are placed.
     */
    private boolean editable = false;

    /** Edit selection and caret model. */
    private TextSelection caret;

    /** Input mode property. */
    protected InputModeProperty inputModeProperty;

    /** Maximum length of allowed text. */
    private int maxLength;

    /**
     * Inline editor; text is taken from inputValue only when isEditable() is false, which in this
     * class is always so.
     */
    public TextEntry(String id, String label, Valued menu, Feature feature, String hint, NamedValue mode,
            String inputValue, boolean maskInput, int maxLength) {
        super(id, menu, feature);
        // The direct-dial flag of this property chooses between primaryStyle and secondaryStyle
        // for the widget.
        this.inputModeProperty = (InputModeProperty) SystemManager.getPropertyManager().getProperty(
                "device.system.modules.callui.dialinputmode"); //$NON-NLS-1$
        this.hint = hint;
        this.initialText = inputValue;
        // isEditable() is false here, so text starts as inputValue. resetCaret and later edits
        // call text.length(), so inputValue must not be null.
        if (!isEditable()) {
            text = inputValue;
        }
        this.maxLength = maxLength;
        this.inputMode = mode;
        this.masked = maskInput;
        // The id becomes the item label, while the label argument becomes the caption that
        // onActivateCore puts before the text.
        setLabel(id);
        this.caption = label;
        notifier = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(
                NotificationManager.class);
        // The caret model is built on this entry. resetCaret then moves it with code 0 once for
        // each character of the initial text.
        caret = new TextSelection(this);
        resetCaret();
    }

    /**
     * The panel is hidden only if it is visible, and that is remembered so resumeInputMode shows
     * it again only when this entry hid it. inputModeControl must already be set by onStart.
     */
    private void suspendInputMode() {
        if (inputModeControl.isVisible()) {
            inputModeControl.setVisible(false);
            inputModeSuspended = true;
        }
    }

    private void resumeInputMode() {
        if (inputModeSuspended) {
            inputModeControl.setVisible(true);
            inputModeSuspended = false;
        }
    }

    /**
     * Masked entries show one '*' per committed character, so the text "abc" with pending 'd'
     * gives "***d", while an unmasked entry gives "abcd". The pending character stays readable in
     * both cases.
     */
    private String getDisplayText() {
        if (hasGraphicItem()) {
            String xmarks = new String();
            for (int i = 0; i < text.length(); i++) {
                xmarks += "*";  //$NON-NLS-1$
            }
            return xmarks
                    + (pendingChar != '\0' ? pendingChar + "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return text + (pendingChar != '\0' ? pendingChar + "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void onActivateCore() {
        DrawInfo info = copyDrawInfo();
        Rect itemBounds = (Rect) info.shape;
        TouchContainer display = (TouchContainer) info.owner;
        Rect bounds;
        // The widget box is the wide header when a cursor is shown; otherwise it is the alternate
        // header when editable, else the mid header.
        if (showCursor) {
            // showCursor and cursor are both set in onStart, only when the state code is not 0, so
            // cursor is not null on this branch.
            cursorImage = (Drawable) invokeProxyIndex(getStateCode());
            cursor.setParent(display);
            bounds = new Rect(SkinResources.headerWideBounds);
        } else {
            if (editable) {
                bounds = new Rect(SkinResources.headerAlt2Bounds);
            } else {
                bounds = new Rect(SkinResources.headerMidBounds); // title bounding box
            }
        }
        // A caption "PIN" gives "PIN: " followed by what the caret renders from the text, the
        // pending state, the mask flag and the pending character.
        if (!caption.equals("")) {
            displayText = caption
                    + ": " + caret.render(isPending(), hasGraphicItem(), pendingChar); //$NON-NLS-1$
        } else {
            displayText = caret.render(isPending(), hasGraphicItem(), pendingChar);
        }
        inputView.setParent(display);
        // Pending entries use the focus border and the plain colors; all others use the source
        // border and the alternate colors.
        if (isPending()) {
            activeBorder = focusBorder;
            primaryStyle = SkinResources.colorBackground;
            secondaryStyle = SkinResources.colorTextDark;
        } else {
            activeBorder = sourceBorder;
            primaryStyle = SkinResources.colorBackgroundAlt;
            secondaryStyle = SkinResources.colorTextDarkAlt;
        }
        // set initial value     
        inputView.setText(displayText);
        // This must follow setText, because computeBounds measures the widget's current text.
        Rect clippedBounds = computeBounds(new Rect(itemBounds), activeBorder, display);
        Point textOffset = new Point(0, itemBounds.getY());

        // adjust bounds to the text height
        Size textSize = inputView.getTextSize();
        // Non-editable boxes grow by 5 pixels, or to fit taller text plus 5. A 30-pixel text in a
        // 20-pixel box gives 35, and a 12-pixel text gives 25.
        if(!editable) {
            if(textSize.getHeight() > bounds.getHeight())
                bounds.setHeight(textSize.getHeight()+5);
            else
                bounds.setHeight(bounds.getHeight()+5);
        }
        // set actual widget bounds
        inputView.setRect(alignRect(bounds));
        inputView.setOffset(textOffset);
        if (cursor != null) {
            cursor.setDrawable(cursorImage);
            cursor.setOffset(textOffset);
            cursor.show();
            cursor.draw(false);
        }
        // These graphics exist only once refreshEditable has found the entry editable and created
        // them.
        if(editable) {
            clearButton.setParent(display);
            leftArrow.setParent(display);
            rightArrow.setParent(display);
            clearButton.setOffset(textOffset);
            leftArrow.setOffset(textOffset);
            rightArrow.setOffset(textOffset);
            showClearButton();
            updateLeftArrow();
            updateRightArrow();
        }
        // display input adapter
        inputView.setStyle(inputModeProperty.isDirectDial() ? primaryStyle : secondaryStyle);
        inputView.show();
        inputView.draw(false);
        // The display is resized to the border area from computeBounds, not to the widget box.
        display.resize(clippedBounds);
    }

    /**
     * Draws the border 2 pixels from the display's right edge and moves the item's top down by the
     * text height plus 5, or by the mid header height plus 5 if that is larger. For example, with
     * item y 40, a mid header of 20 and text 30 high, the text becomes 35, which exceeds 25, so y
     * becomes 75 and the border is 35 high. Returns that border area, which is also saved as
     * hitBounds.
     */
    private Rect computeBounds(Rect itemBounds, Drawable borderDrawable, TouchContainer display) {
        int itemHeight = itemBounds.getHeight();
        int borderWidth = borderDrawable.getSize().getWidth();
        int borderX = display.getLocalRect().getWidth() - borderWidth - 2;
        int borderY = itemBounds.getTop();

        // adjust Y position of input view bounds
        Size textSize = inputView.getTextSize();
        textSize = new Size(textSize.getWidth(), textSize.getHeight() + 5);
        itemBounds.setY(itemBounds.getY()
                + (textSize.getHeight() > SkinResources.headerMidBounds.getHeight() + 5 ? textSize.getHeight()
                        : SkinResources.headerMidBounds.getHeight() + 5));
        int borderHeight = itemBounds.getTop() - borderY;

        // Three separate rectangles are needed: bounds is moved during drawing, while hitBounds
        // and the returned rectangle keep the original area.
        Rect bounds = new Rect(borderX, borderY, borderWidth, borderHeight);
        hitBounds = new Rect(borderX, borderY, borderWidth, borderHeight);
        Rect clippedBounds = new Rect(borderX, borderY, borderWidth, borderHeight);
        Rect mask = new Rect(Point.ORIGIN, bounds.toSize());
        // draw top border segment
        borderDrawable.drawTo(mask, display.getSurface(), bounds.toPoint(),
                Point.ORIGIN, rightAligned ? 2 : 0, 0);
        // The bottom segment is the last 5 rows of the border image, drawn 5 rows above the bottom
        // of the area. It is drawn only when the border ends above the display's bottom edge.
        bounds.setY(bounds.getY() + mask.getHeight() - 5);
        // draw bottom border segment
        mask.setHeight(5);
        mask.setY(borderDrawable.getSize().getHeight() - 5);
        if (borderHeight + borderY < display.getLocalRect().getHeight()) {
            borderDrawable.drawTo(mask, display.getSurface(), bounds.toPoint(), Point.ORIGIN,
                    rightAligned ? 2 : 0, 0);
        }

        return clippedBounds;
    }

    /**
     * Moves the draw position in info down by this entry's height and returns the same info
     * object. With a widget, the height is its text height plus 5. Without one, it is the font
     * extent of the label, the display text and a '_' when pending, wrapped to the header width in
     * use.
     */
    @Override
    public DrawInfo indexOf(DrawInfo info) {
        Rect bounds = (Rect) info.shape;
        Size textSize;
        if (inputView != null) {
            textSize = inputView.getTextSize();
            textSize = new Size(textSize.getWidth(), textSize.getHeight() + 5);
        } else {
            // This overwrites displayText, which onActivateCore rebuilds before drawing.
            displayText = getLabel() + ": " + getDisplayText() + (isPending() ? "_" : ""); //$NON-NLS-1$
            textSize = SkinResources.fontMenuItem.getExtentIn(displayText, showCursor ? SkinResources.headerWideBounds.getWidth()
                    : SkinResources.headerMidBounds.getWidth(), 0);
        }
        // Short entries get a floor height of the wide header's height plus 5 in both branches;
        // only the width depends on showCursor.
        if (textSize.getHeight() < SkinResources.headerMidBounds.getHeight() + 5) {
            textSize = showCursor ? new Size(SkinResources.headerWideBounds.getWidth(), SkinResources.headerWideBounds.getHeight() + 5)
                    : new Size(SkinResources.headerMidBounds.getWidth(), SkinResources.headerWideBounds.getHeight() + 5);
        }
        bounds.setY(bounds.getY() + textSize.getHeight());
        return info;
    }

    @Override
    protected void onAttach(Feature feature) {
        // Only String feature data replaces the text, and the caret is not moved to match it.
        if (feature.getData().getClass() == String.class) {
            this.text = (String) feature.getData();
        }
    }

    @Override
    protected void onStart() {
        // The panel service is looked up on each start, because suspendInputMode and
        // resumeInputMode need it.
        inputModeControl = (StatusListener) SystemManager.getService(StatusListener.class).getInterface(
                StatusListener.class);
        // The global input-mode panel is hidden while this entry is started, and onStop or onHide
        // restores it.
        suspendInputMode();
        // The widget and cursor are created once and kept hidden until activation. onStop disposes
        // them, so a later start builds new ones.
        if (inputView == null) {
            inputView = new KateWidget(this, null, alignRect(SkinResources.headerMidBounds), "", //$NON-NLS-1$
                    (rightAligned ? 0 : 1), 2,
                    inputModeProperty.isDirectDial() ? primaryStyle : secondaryStyle,
                    SkinResources.fontMenuItem, selectedBorder);
            inputView.render(false);
        }
        // A cursor is only made for items whose state selects a cursor image; state 0 means none.
        if (getStateCode() != 0) {
            showCursor = true;
            if (cursor == null) {
                cursor = new ClippedGraphic(this, null, alignRect(cursorBounds), null,
                        SkinResources.blankIcon, Point.ORIGIN);
                cursor.render(false);
            }
        }
        // This must run after the widget exists, because refreshEditable sets its alpha.
        refreshEditable();
    }

    @Override
    protected void onStop() {
        resumeInputMode();
        ((InputManager) SystemManager.getService(InputManager.class).getInterface(
                InputManager.class)).removeCharacterListener(this);
        if (inputView != null) {
            inputView.dispose();
            inputView = null;
        }
        if (cursor != null) {
            cursor.dispose();
            cursor = null;
        }
        if (clearButton != null) {
            clearButton.dispose();
            clearButton = null;
        }
        if (rightArrow != null) {
            rightArrow.dispose();
            rightArrow = null;
        }
        if (leftArrow != null) {
            leftArrow.dispose();
            leftArrow = null;
        }
        // A message still on screen is dismissed so it does not outlive the entry.
        if (toast != null) {
            notifier.dismiss(toast);
        }
    }

    @Override
    protected void onActivate() {
        // Characters from the input manager reach onCharKey only between activation and
        // deactivation.
        super.onActivate();
        ((InputManager) SystemManager.getService(InputManager.class).getInterface(
                InputManager.class)).setCharacterListener(this);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Assumes onStart has created inputView; it is null after onStop. Its text is the entry's
        // label, hidden as the label of a menu item is.
        inputView.render(false);
        inputView.onCancel();
        ((InputManager) SystemManager.getService(InputManager.class).getInterface(
                InputManager.class)).removeCharacterListener(this);
    }

    @Override
    public void onHide() {
        // Restores the panel and hides each graphic without disposing it, so onShow can show the
        // same objects again.
        resumeInputMode();
        if (inputView != null) {
            inputView.render(false);
        }
        if (cursor != null) {
            cursor.render(false);
        }
        if (clearButton != null) {
            clearButton.render(false);
        }
        if (leftArrow != null) {
            leftArrow.render(false);
        }
        if (rightArrow != null) {
            rightArrow.render(false);
        }
    }

    @Override
    public void onShow() {
        // Shows the arrows unconditionally, whereas onActivateCore shows each one only when the
        // caret can move that way.
        suspendInputMode();
        if (inputView != null) {
            inputView.show();
        }
        if (cursor != null) {
            cursor.show();
        }
        if (clearButton != null) {
            clearButton.show();
        }
        if (leftArrow != null) {
            leftArrow.show();
        }
        if (rightArrow != null) {
            rightArrow.show();
        }
    }

    /**
     * Inserts the key at the caret: the text "abd" with caret 2 and key 'c' gives "abcd", then the
     * caret moves with code 0. At maxLength, isBusy shows its message and nothing is inserted.
     */
    private void insertChar(char key) {
        if (!isBusy()) {
            String part1 = (caret.cursor > 0 ? text.substring(0, caret.cursor) : ""); //$NON-NLS-1$
            String part2 = (text.length() > 0 ? text.substring(caret.cursor, text.length()) : ""); //$NON-NLS-1$
            text = part1 + key + part2;
            caret.move(0);
            // The order after a change is listener event, redraw if active, then notify the
            // feature services; onClear and pressCharacter keep the same order.
            listener.onEvent(this);
            refreshIfActive();
            notifyFocusChange();
        }
    }

    @Override
    public void onCharKey(char key) {
        // Numeric mode rejects characters from the input manager and shows a timed message
        // instead.
        if(getDisplayState() != KateProperty.NUMERIC) {
            insertChar(key);
        } else {
            showMessage(Phrases.getPhrase(398));
        }
    }

    @Override
    public void typeCharacter(char key) {
        insertChar(key);
    }

    @Override
    public void pressCharacter(char key) {
        // Only the pending character is recorded; text and caret stay unchanged until clearInput
        // commits it.
        pendingChar = key;
        listener.onEvent(this);
        refreshIfActive();
        notifyFocusChange();
    }

    @Override
    public String getEditedText() {
        // The pending character goes in at the caret, so the text "ab" with caret 1 and pending
        // 'x' gives "axb".
        if (pendingChar != '\0') {
            return text.substring(0, caret.cursor) 
                    + pendingChar + text.substring(caret.cursor, text.length());
        }
        return text;
    }

    public void backspaceKey() {
        onClear();
    }

    @Override
    public void clearInput() {
        // The pending character is cleared before it is typed, so the redraw inside insertChar
        // does not show it twice. Nothing happens when no character is pending.
        char substitution = pendingChar;
        pendingChar = '\0';
        if (substitution != '\0') {
            typeCharacter(substitution);
        }
    }

    @Override
    public boolean isBusy() {
        // Busy means the text has reached maxLength, so a maxLength of 0 refuses every insert.
        // Each busy check shows the message again, replacing the previous one.
        if (text.length() < maxLength) {
            return false;
        }
        showMessage(Phrases.getPhrase(684));
        return true;
    }

    @Override
    public void onClear() {
        // Deletes the character before the caret: "abcd" with caret 2 gives "acd", then the caret
        // moves with code 2. At caret 0 nothing is removed, but the listener and services are
        // still notified.
        if (text != null && text.length() > 0) {
            String part1 = (caret.cursor > 0 ? text.substring(0, caret.cursor - 1) : ""); //$NON-NLS-1$
            String part2 = text.substring(caret.cursor, text.length());
            text = part1 + part2;
            caret.move(2);
            listener.onEvent(this);
            refreshIfActive();
            notifyFocusChange();
        }
    }

    public void moveCaretToEnd() {
        // The caret moves with code 3 only when it is not already at the end, so an unchanged
        // caret causes no redraw or notification. moveCaretToStart does the same with code 4 and
        // position 0.
        if (caret.cursor != text.length()) {
            caret.move(3);
            refreshIfActive();
            notifyFocusChange();
        }
    }

    public void moveCaretToStart() {
        if (caret.cursor != 0) {
            caret.move(4);
            refreshIfActive();
            notifyFocusChange();
        }
    }

    public void homeKey() {
        // isEditable() is false in this class, so homeKey and endKey do nothing unless a subclass
        // overrides it.
        if (isEditable()) {
            moveCaretToStart();
        }
    }

    public void endKey() {
        if (isEditable()) {
            moveCaretToEnd();
        }
    }

    public boolean hasGraphicItem() {
        return masked;
    }

    @Override
    public NamedValue getDisplayState() {
        return inputMode;
    }

    public void pressKey(KeypadKey key) {
        if (!isBusy()) {
            // Numeric mode refuses star and pound with a message; other keys go to the widget.
            // inputView must exist, which holds between onStart and onStop.
            if(getDisplayState() == KateProperty.NUMERIC) {
                if(key.equals(KeypadKey.KEY_STAR) || key.equals(KeypadKey.KEY_POUND)) {
                    showMessage(Phrases.getPhrase(398));
                    return;
                }
            }
            inputView.onKey(key);
        }
    }

    public void releaseKey(KeypadKey key) {
        if (!isBusy()) {
            if(getDisplayState() == KateProperty.NUMERIC) {
                if(key.equals(KeypadKey.KEY_STAR) || key.equals(KeypadKey.KEY_POUND)) {
                    showMessage(Phrases.getPhrase(398));
                    return;
                }
            }
            inputView.onKeyRelease(key);
        }
    }

    @Override
    public boolean containsElement(Object p) {
        // p must be a Point; the test uses the border area from the last layout.
        return hitBounds.contains((Point) p);
    }

    /**
     * Only one message is shown at a time: the previous one is dismissed before the new one is
     * shown for 3 seconds.
     */
    private void showMessage(String description) {
        if (toast != null) {
            notifier.dismiss(toast);
        }
        toast = new cip.app.NamedValue(description, 3);
        notifier.showTimed(toast, 3 * 1000);
    }

    private void notifyFocusChange() {
        if (GoLog.isLoggable(LogLevel.DEBUG)) {
            GoLog.connector.write(getClass().getName(), "?", "Notifying focus item data change"); //$NON-NLS-1$
        }
        // Each feature service is cast to TextListener and told onDeactivate, so every service
        // returned here must implement it.
        Service[] services = SystemManager.getApplicationManager().getFeatures();
        for (int i = 0; i < services.length; i++) {
            ((TextListener) services[i]).onDeactivate();
        }
    }

    protected void showClearButton() {
        // The clear button is drawn only while editing, and each arrow only when the caret model
        // reports room on that side.
        if (clearButton != null && isEditing()) {
            clearButton.show();
            clearButton.draw(false);
        }
    }

    protected void updateLeftArrow() {
        if (leftArrow != null && caret.hasLeft()) {
            leftArrow.show();
            leftArrow.draw(false);
        }
    }

    protected void updateRightArrow() {
        if (rightArrow != null && caret.hasRight()) {
            rightArrow.show();
            rightArrow.draw(false);
        }
    }

    protected boolean isEditing() {
        return editable;
    }

    /**
     * Lowering the limit does not trim existing text; isBusy only refuses further inserts.
     */
    protected void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Creates each graphic once in its fixed skin area, hidden until onActivateCore places and
     * shows it.
     */
    private void createButtons() {
        if(leftArrow == null) {
            leftArrow = new ClippedGraphic(this, null, SkinResources.LEFT_ARROW_AREA, null,
                    SkinResources.leftArrow, Point.ORIGIN);
            leftArrow.render(false);
        }
        if(rightArrow == null) {
            rightArrow = new ClippedGraphic(this, null, SkinResources.RIGHT_ARROW_AREA, null,
                    SkinResources.rightArrow, Point.ORIGIN);
            rightArrow.render(false);
        }
        if(clearButton == null) {
            clearButton = new ClippedGraphic(this, null, SkinResources.CLEAR_BUTTON_AREA, null,
                    SkinResources.clearIcon, Point.ORIGIN);
            clearButton.render(false);
        }
    }

    /**
     * Flags and buttons follow isEditable(). Replaying the last initial character lets the widget
     * pick up the prior state.
     */
    public void refreshEditable() {
        editable = isEditable();
        // Editable entries get a non-zero alpha and the buttons, while others get alpha 0.
        if(editable) {
            inputView.setAlpha(25165824);
            createButtons();
            // Only the last character of initialText is replayed, as a key release to the widget;
            // initialText must not be null here.
            int length = initialText.length();
            if(length > 0) {
                inputView.onKeyRelease(KeypadKey.fromChar(
                        initialText.charAt(length - 1)));
            }
        } else {
            inputView.setAlpha(0);
        }
    }

    public void resetCaret() {
        // Empty text leaves the caret where TextSelection put it.
        if(text.length() > 0) {
            // advance the caret once for every character of the text
            for(int i = 0; i < text.length(); i++) {
                caret.move(0);
            }
        }
    }

    @Override
    public TextGraphic getTarget() {
        // This returns null before onStart and after onStop.
        return inputView;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public String getCommittedText() {
        // The committed text leaves out the pending character, unlike getEditedText.
        return text;
    }
}
