package cip.dir;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.app.TextListener;
import cip.comp.IndexedValue;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Color;
import cip.g3.display.ContentProvider;
import cip.g3.display.KateWidget;
import cip.g3.display.Point;
import cip.g3.display.R2dInput;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TextSelection;
import cip.menu.InputRequest;
import cip.menu.MenuScreen;
import cip.menu.TextSource;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.NamedValue;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Text input and editing dialog. This item shows text in a
 * text view and puts the text view in edit mode.
 */
public class EditDialog
    extends MenuScreen
    implements R2dInput, ContentProvider, TextSource
{
    //
    //  maximum length of the text in the current mode
    //
    private int maxLength;
    //
    //  true when the text holds characters outside the keypad set
    //
    private boolean alphaMode = false;
    //
    // text buffer being edited
    //
    private String text = "";
    //
    // the display of text
    //
    private KateWidget textView;
	/**
	 * Set when createViews finds no focus border and falls back to the frame; while true the
	 * dialog can be neither activated nor focused.
	 */
	private boolean inactive = false;
    //
    // text cursor
    //
    private TextSelection cursor;
    //
    // initial cursor placement: 0 = start, -1 = end
    //
    private int cursorPolicy;
	/**
	 * Looked up once at construction; every message shown by this dialog goes through this queue.
	 */
	private final NotificationManager messageQueue;
    /**
     * Only the latest message is kept, so showMessage can dismiss it before queueing the next one.
     */
    private cip.app.NamedValue currentMessage;

    private ClippedGraphic firstButton = null;
    private ClippedGraphic secondButton = null;
    private ClippedGraphic thirdButton = null;
    //
    // character shown at the cursor but not yet committed
    //
    private char pendingChar = 0;
    //
    //  the entry state text format
    //
    private NamedValue mode = KateProperty.TELEPHONE;

    /**
     * cursorPosition becomes the cursor policy: 0 puts the cursor at the start, -1 at the end, and
     * any other value leaves it where reset() put it.
     */
    public EditDialog(IndexedValue kids, Feature feature, int cursorPosition) {
        super(kids, feature);
        cursorPolicy = cursorPosition;
		messageQueue = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
        cursor = new TextSelection(this);
    }

	protected boolean isActivatable() {
		if (inactive)	{
			return false;
		}
		return true;
	}

	protected boolean isFocusable() {
		if (inactive)	{
			return false;
		}
		return true;
	}

	/**
	 * The third button is shown only in alpha mode; outside alpha mode its visibility is left
	 * unchanged.
	 */
	protected void updateThirdButton()	{
		if (thirdButton != null && isAlpha())	{
			thirdButton.show();
			thirdButton.redraw();
		}
	}

	/**
	 * The first button is shown only while the cursor has text to its left; otherwise render(true)
	 * is called on it.
	 */
	protected void updateFirstButton()	{
		if (firstButton != null)	{
			if (cursor.hasLeft())	{
				firstButton.show();
				firstButton.redraw();
			}
			else	{
				firstButton.render(true);
			}
		}
	}

	/**
	 * Mirror of updateFirstButton, driven by whether the cursor has text to its right.
	 */
	protected void updateSecondButton()	{
		if (secondButton != null)	{
			if (cursor.hasRight())	{
				secondButton.show();
				secondButton.redraw();
			}
			else	{
		    	secondButton.render(true);
			}
		}
	}

	protected boolean isAlpha() {
		return alphaMode;
	}

	@Override
	protected void refreshFrame() {
		if (frameBuffer != null) {
			frameBuffer.drawTo(this.surface, Point.ORIGIN);
			drawContext.flush();
		}
	}

    //
    // refresh the maximum length for the current mode
    //
    private void updateCharset() {
        // Alpha mode allows up to TextSelection.MAX_SIZE characters and keypad mode DEFAULT_SIZE.
        // setSearchText and isBusy both check against this limit, so it must be refreshed whenever
        // alphaMode changes.
        if (alphaMode) {
            maxLength = TextSelection.MAX_SIZE;
        } else {
            maxLength = TextSelection.DEFAULT_SIZE;
        }
    }

    private int getMaxLength() {
        return maxLength;
    }

    //
    // from R2DInput
    //
    @Override
    public void onRefresh() {
        // The buttons are only updated in alpha mode, because createButtons is only called in that
        // mode.
        if (alphaMode) {
			this.updateThirdButton();
			this.updateFirstButton();
			this.updateSecondButton();
        }
        // The view shows the cursor rendering with the uncommitted character included, so a
        // pressed key appears before it is committed.
        textView.setText(cursor.render(pendingChar));
        textView.show();
        textView.redraw(); 
    }

    /**
     * The data is an input request whose default text is loaded
     * into the editor; the cursor is then placed by the cursor policy.
     */
    @Override
    public void setValue(Object initializer) {
        InputRequest parse = (InputRequest) initializer;
        // The mode is worked out from the default text before the text is stored, so the length
        // limit matches the text being loaded. A null default text keeps the previous mode.
        applyText(parse.getDefaultText());
        setText(parse.getDefaultText());

        // setText has already placed the cursor; this repeats the placement after a second reset.
        cursor.reset();
        if (cursorPolicy == 0) {
            cursor.cursor = 0;
        } else if (cursorPolicy == -1) {
            cursor.cursor = text.length();
        }
		draw();
    }

    @Override
    protected void onEnter() {
		// Without a focus border the frame is used instead and the dialog is marked inactive.
		if (frameBuffer == null)	{
			frameBuffer = defaultIcon;
			inactive = true;
		}
        if (textView == null)	{
            textView = new KateWidget(this, 
                            drawContext,
                            applyLayout(SkinResources.summaryBounds), 
                            "", 
                            SkinResources.isDefaultLocale() ? 0 : 1, 
                            2,
                            Color.black, SkinResources.fontMenuItem, frameBuffer);

            // The initial vertical offset is half the overview height; alpha mode later resets it
            // to the origin.
            textView.setOffset(new Point(0, (SkinResources.overviewBounds.getHeight()/2)));
            textView.setUseAltRect(true);	
            textView.setSurface(frameBuffer);
			textView.setAlpha(25165824);
        }
    }

    /**
     * Called by framework to dispose dialog resources   
     */ 
    @Override
    protected void releaseItems() {
		// textView is disposed without a null check, so createViews must have run first. The
		// buttons are nulled so createButtons can build them again.
		textView.dispose();
		textView = null;
		if (thirdButton != null)	{
			thirdButton.dispose();
			thirdButton = null;
		}
		if (secondButton != null)	{
			secondButton.dispose();
			secondButton = null;
		}				
		if (firstButton != null)	{
			firstButton.dispose();
			firstButton = null;
		}				
    }

    /**
     * Called by framework to enable keypad, navigation and feature events
     */        
    @Override
    protected void enableEvents() {
        eventReceiver.receiveKeypadEvents(true);
        eventReceiver.receiveNavigationEvents(true);
        eventReceiver.receiveFeatureEvents(true);
    }

    /**
     * Called by framework to suppress navigation and keypad events
     */            
    @Override
    protected void disableEvents() {
        // Feature events are not turned off here, although enableEvents turns them on.
        eventReceiver.receiveKeypadEvents(false);
       eventReceiver.receiveNavigationEvents(false);
    }

	protected boolean keepsFocus()	{
		return false;
	}

    @Override
    protected void onPause() {
        textView.render(false);

		if (thirdButton != null)	{
			thirdButton.render(false);
		}
		if (firstButton != null)	{
			firstButton.render(false);
		}
		if (secondButton != null)	{
			secondButton.render(false);
		}
    }

    @Override
    protected void onResume() {
        textView.show();
		if (thirdButton != null)	{
			thirdButton.show();
		}
		if (firstButton != null)	{
			firstButton.show();
		}
		if (secondButton != null)	{
			secondButton.show();
		}
    }

    /**
     * Navigation "next": the model's forward (ComponentModel.forward) reaches the page as start().
     */     
    @Override
    public void start() {
        // At the end of the text there is nothing to step over, so no redraw and no listener
        // notification happen.
        if (cursor.cursor != text.length())    {
            // move the cursor one position right
            cursor.move(3);

            draw();
            notifyDataChanged();
        }
    }

    /**
     * navigation key input: the left key reaches the page as scrollUp()
     */      
    @Override
    public void scrollUp() {
        moveLeft();
    }

    /**
     * navigation key input: the right key reaches the page as scrollDown()
     */      
    @Override
    public void scrollDown() {
        start();
    }

    /**
     * Navigation "back"
     */     
    public void moveLeft() {
        // At position 0 the cursor cannot move further left.
        if (cursor.cursor != 0) {
            // move the cursor one position left
            cursor.move(4);

            draw();
            notifyDataChanged();
        }
    }

    @Override
    public void typeCharacter(char ch) {
        insertChar(ch);
    }

    /**
     * Includes test for isBusy() before inserting character
     */
    private void insertChar(char ch) {
        // isBusy shows the "full" message itself, so a rejected character gives the user feedback.
        if (!isBusy()) {
            setSearchText("" + ch);
        }
    }

    /**
     * Shows the character at the cursor without committing it.
     */
    @Override
    public void pressCharacter(char ch) {
        // The character is only shown, not stored in text; clearInput commits it.
        this.pendingChar = ch;
		eventReceiver.onEvent(this);
        draw();
    }

    /**
     * Commits the pending character.
     */
    @Override
    public void clearInput() {
        // pendingChar is cleared before inserting so that the redraw shows the committed text
        // without the pending character again.
        char ch = pendingChar;
        pendingChar = 0; 
        if (ch != 0) {
            typeCharacter(ch);
        }
    }

    @Override
    public NamedValue getDisplayState() {
        if (alphaMode) {
            return KateProperty.ALPHA;
        } else  {
            return KateProperty.TELEPHONE;
        }
    }

    /**
     * Sets the editing mode from the given text: if any character
     * is not a keypad key, alpha mode is used.
     * @see #getDisplayState()
     */   
    public void applyText(String str) {

        if (str != null)    {

            boolean numeric = true;
            // A single character with no keypad key switches to alpha mode. An empty string counts
            // as numeric.
            for (int i = 0; i < str.length(); ++i) {

                if (KeypadKey.fromChar(str.charAt(i)) == null) {
                    numeric = false;
                    break;
                }
            }
            alphaMode = !numeric;
        }

        //
        // set up KateWidget based on mode characteristics
        //
        if (alphaMode)  {

			// Alpha mode needs the arrow and third buttons, and the text view moves to the search
			// bounds with no offset.
			createButtons();
			textView.setRect(new Rect(applyLayout(SkinResources.searchBounds)));
			textView.setOffset(Point.ORIGIN);
            textView.setAlpha(25165824);
        }   else    {		
			textView.setAlpha(0);
		}

        // updateCharset runs after the view reload so that maxLength matches the mode just chosen.
        textView.reload();

        updateCharset();
    }

    private void createButtons()	{
        if (firstButton == null)	{
			firstButton = new ClippedGraphic(this,
				drawContext, SkinResources.prevIconBounds, frameBuffer, SkinResources.leftArrow, Point.ORIGIN);
			firstButton.setUseAltRect(true);
        }
        if (secondButton == null)	{
			secondButton = new ClippedGraphic(this,
				drawContext, SkinResources.nextIconBounds, frameBuffer, SkinResources.rightArrow, Point.ORIGIN);
			secondButton.setUseAltRect(true);
        }
        if (thirdButton == null)	{      
        	thirdButton = new ClippedGraphic(this,
            	drawContext, SkinResources.dialIconBounds, frameBuffer, SkinResources.atIcon, Point.ORIGIN);
        	thirdButton.setUseAltRect(true);
		}
    }

    //
    // true, with a message, when the text is already at its maximum length
    //
    @Override
    public boolean isBusy() {

        // Measured on the committed text; the pending character is not counted.
        if (getCommittedText().length() >= maxLength)  {

            showMessage(Phrases.getPhrase(684));
            return true;
        }
        return false;
    }

    /**
     *  Rejects star and pound in numeric mode, otherwise passes the key
     *  to the text view. The keys of this screen's control arrive here.
     */        
    @Override
    public void addItem(KeypadKey key) {
        if(!isBusy()) {
            // mode is set to TELEPHONE at creation and never reassigned here, so this check
            // applies only if mode holds NUMERIC.
            if (mode == KateProperty.NUMERIC) {
                if (key == KeypadKey.KEY_STAR || key == KeypadKey.KEY_POUND) {
                    showMessage(Phrases.getPhrase(398));
                    return;
                } 
            }

            textView.onKeyRelease(key);
        }
    }

    /**
     *  Displays a message when the mode is Numeric and informs user for 
     *  invalid key input.
     */        
    @Override
    public void removeItem(KeypadKey key) {

        if (!isBusy())  {
            if (mode == KateProperty.NUMERIC) {
                if (key == KeypadKey.KEY_STAR || key == KeypadKey.KEY_POUND) {
                    showMessage(Phrases.getPhrase(398));
                    return;
                } 
            }
            textView.onKey(key);
        }
    }

    @Override
    public void setSearchText(String insertion)    {

        // A second length check, because setSearchText can be called directly without isBusy. For
        // example, text "ab" with the cursor at 1 and insertion "x" gives "axb".
        if (text.length() < getMaxLength())  {
            String prefix;
            if (cursor.cursor > 0)   {
                prefix = text.substring(0, cursor.cursor);
            } else  {
                prefix = "";
            }
            String append;
            // When the text is empty, substring(cursor, 0) would throw if the cursor were not 0,
            // so the tail is set to empty instead.
            if (text.length() > 0)   {
                append = text.substring(cursor.cursor, text.length());
            } else  {
                append = "";
            }                 
            text =  prefix + insertion + append;
            // advance the cursor past the insertion
            cursor.move(0);
            eventReceiver.onEvent(this);
            draw();
            notifyDataChanged();

        } else  {

            showMessage(Phrases.getPhrase(684));
        }
    }

    /**
     * Any earlier message is dismissed first so that messages never stack up. The new one stays
     * for 3000 ms.
     */
    private void showMessage(String message) {

		if (currentMessage != null)	{
			messageQueue.dismiss(currentMessage);
		}
		currentMessage = new cip.app.NamedValue(message, 3);
        messageQueue.showTimed(currentMessage, 3000L);
    }

    /**
     * The model's deleteCharacter reaches the page as show().
     */
    @Override
    public void show()  {
        if (text == null || text.length() <= 0) {
            return;
        }
        // With the cursor at the end there is no character ahead to delete.
        if (cursor.cursor >= text.length())   {
            return;
        }
        String prefix;
        if (cursor.cursor > 0)   {
            prefix = text.substring(0, cursor.cursor);
        } else  {
            prefix = "";
        }
		// Drops the character at the cursor. For example, "abc" with the cursor at 1 becomes "ac".
		String append = text.substring(cursor.cursor  + 1, text.length());
		text = prefix + append;
        cursor.move(1);
        eventReceiver.onEvent(this);
        draw();
        notifyDataChanged();
    }

    /**
     * The model's backspace reaches the page as hide() (ComponentView.refresh).
     */
    @Override
    public void hide()  {
        if (text == null || text.length() <= 0) {
            return;
        }
        // Drops the character before the cursor. For example, "abc" with the cursor at 2 becomes
        // "ac".
        String prefix;
        if (cursor.cursor > 0)   {
            prefix = text.substring(0, cursor.cursor - 1);
        } else  {
            prefix = "";
        }
		String append = text.substring(cursor.cursor, text.length());
		text = prefix + append;
        cursor.move(2);
        eventReceiver.onEvent(this);
        draw();
        notifyDataChanged();
    }

    /**
     * Returns the text with the pending character shown at the cursor.
     */ 
    @Override
    public String getEditedText() {

        // A char value of 0 means no pending character. Any other value is spliced in at the
        // cursor without changing text.
        if (pendingChar != 0)   {

			String prefix = text.substring(0, cursor.cursor) + pendingChar;
			return prefix + text.substring(cursor.cursor, text.length());

        } else  {

			return text;

        }
    }

    public boolean isMasked() {

        return false;
    }

	private void notifyDataChanged()  {
		if (DirectoryLog.isEnabled(LogLevel.DEBUG))	{
			DirectoryLog.dirLogger.log(getClass().getName(), "?", "@@  In EditDial: Notifying data change");
		}

		// Every text listener of the application manager (its features, as SoftkeyManager and
		// PromptStatusData read them) is told that the menu was left.
		Service[] arr = SystemManager.getApplicationManager().getFeatures();
		for (int i = 0; i < arr.length; ++i)	{
			((TextListener) arr[i]).onDeactivate();
		}
	}

    private void setText(String newText){

        text = (newText != null) ? newText : "";
        cursor.reset();
        // Same placement rule as setData; a null newText is stored as an empty string.
        if (cursorPolicy == 0) {
            cursor.cursor = 0;
        } else if (cursorPolicy == -1) {
            cursor.cursor = text.length();
        }
    }

	@Override
	public TextGraphic getTarget()	{
		return this.textView;
	}

	@Override
	public boolean isEditable()	{
		return alphaMode;
	}

	@Override
	public String getCommittedText()	{
		return text;
	}

}
