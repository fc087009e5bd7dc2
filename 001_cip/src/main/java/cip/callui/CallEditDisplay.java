package cip.callui;

import cip.app.KeypadKey;
import cip.app.NotificationManager;
import cip.app.TextListener;
import callagent.AuthenticationState;
import callagent.CallFeature2;
import callagent.CallId;
import callagent.CallState;
import callagent.CallType;
import callagent.Precedence;
import cip.comp.ComponentView;
import cip.comp.DrawInfo;
import cip.comp.Feature;
import cip.comp.Valued;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.ClockWidget;
import cip.g3.display.Color;
import cip.g3.display.ContentProvider;
import cip.g3.display.Drawable;
import cip.g3.display.KateWidget;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.R2dInput;
import cip.g3.display.Rect;
import cip.g3.display.Size;
import cip.g3.display.SkinResources;
import cip.g3.display.Surface;
import cip.g3.display.SurfaceSet5;
import cip.g3.display.TextGraphic;
import cip.g3.display.TextSelection;
import cip.g3.display.TouchContainer;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.NamedValue;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Edit dial version of the call item display.
 **/
public final class CallEditDisplay extends Feature
	implements R2dInput, ContentProvider
{

	// -----------------------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------------------

	/** 	Creates a new call item render.
	 */
	public CallEditDisplay( final String name, final Valued view, final cip.app.Feature parent )
	{
		super( name, view, parent );

		normalBackground = ((SurfaceSet5) value).frame;
		focusBackground = ((SurfaceSet5) value).icon;
		inputBackground = ((SurfaceSet5) value).glow;

		backgroundGraphic = normalBackground;

		timer = (NotificationManager) SystemManager.
				getService( NotificationManager.class ).
				getInterface( NotificationManager.class );

		if (editor == null)
			editor = new TextSelection( this );

		compactLayout = SkinResources.isDefaultLocale();
	}

// ------------------------------------------------------------------------------ Call Data

	@Override
	public void typeCharacter(final char pch)
	{
		insertChar(pch);
	}

	/**
	 * Moves the cursor to the end of the string
	 */
	public void cursorToEnd()
	{
		if (editor.cursor != getCommittedText().length())
		{
			editor.move(3);
			refreshIfActive();

			notifyDataChanged( );
		}
	}

	/**
	 * Moves the cursor to the start of the string
	 */
	public void cursorToStart()
	{
		if (editor.cursor != 0)
		{
			editor.move(4);
			refreshIfActive();

			notifyDataChanged( );
		}
	}

	public void onHomeKey()
	{
		cursorToStart();
	}

	public void onEndKey()
	{
		cursorToEnd();
	}

	/**
	 * Deletes the character before the cursor position
	 * and notifies the registered text listeners.
	 */
	public void deleteChar()
	{
		String buf = "";

		if (getCommittedText() != null
				&& getCommittedText().length() > 0)
		{
			String temp1 = "", temp2 = "";

			if (editor.cursor > 0)
			{
				temp1 = getCommittedText().substring(0, editor.cursor - 1);
			}

			temp2 = getCommittedText().substring(editor.cursor, getCommittedText().length());

			buf = temp1 + temp2;

			callView.setText( buf, false );

			editor.move(2);
			final CallEditDisplay ca = this;
			listener.onEvent(ca);
			refreshIfActive();

			notifyDataChanged( );

		}
	}



	/**
	 * Inserts the character into the string at the cursor position
	 * and notifies the registered text listeners.
	 */
	private void insertChar(final char ch)
	{
		if (!isBusy( )) // test for max string length
		{
			String temp1 = "", temp2 = "";

			if (editor.cursor > 0)
			{
				temp1 = getCommittedText().substring(0, editor.cursor);
			}

			if (getCommittedText().length() > 0)
			{
				temp2 = getCommittedText().substring(editor.cursor, getCommittedText().length());
			}


			final String buffer
					= temp1 + ch + temp2;

			callView.setText( buffer, false );
			((ComponentView) listener).notifyText( String.valueOf(ch) );

			editor.move(0);

			refreshIfActive();

			notifyDataChanged( );

		}
	}

	@Override
	public void pressCharacter(final char pch)
	{
		pendingChar = pch;
		refreshIfActive();
	}

	char pendingChar = '\u0000';

	@Override
	public void clearInput()
	{
		final char pch = pendingChar;
		pendingChar = 0;
		if (pch != 0)
		{
			typeCharacter(pch);
		}
	}

	/**
	 * Notifies the listeners of a change in the data (address, etc.)
	 */
	private void notifyDataChanged()
	{
		if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
		{
			CallUiLog.logger.logEvent( getClass().getName(), "?",
					"@@  In EditDial: Notifying data change");
		}

		final Service[] clisteners = SystemManager.getApplicationManager().getFeatures();

		for (int i = 0; i < clisteners.length; i++)
		{
			((TextListener) clisteners[i]).onDeactivate();
		}
	}

	@Override
	public NamedValue getDisplayState()
	{
		if (isEditable())
			return KateProperty.ALPHA;
		else
			return KateProperty.TELEPHONE;
	}

	@Override
	public boolean isBusy()
	{

			if (getCommittedText().length()
				< maxInputLength) // test for max string length
		{
			return false;
		}
		else
		{
			showToast(Phrases.getPhrase(684));
			return true;
		}


	}

	private void showToast(final String msg)
	{
		if (toast != null)
		{
			timer.dismiss(toast);
		}

		toast = new cip.app.NamedValue(msg, 3);

		// show it for 3 seconds
		timer.showTimed(toast, 3000L);
	}

	private cip.app.NamedValue toast;

	public void pressKey(final KeypadKey key)
	{
		if (!isBusy())
		{
			if (getDisplayState() == KateProperty.NUMERIC
					&& (key == KeypadKey.KEY_STAR
					|| key == KeypadKey.KEY_POUND))
			{
				showToast(Phrases.getPhrase(398));
				return;
			}

			inputField.onKey(key);
		}
	}

	public void releaseKey(final KeypadKey key)
	{
		if (!isBusy())
		{
			if (getDisplayState() == KateProperty.NUMERIC
					&& (key == KeypadKey.KEY_STAR
					|| key == KeypadKey.KEY_POUND))
			{
				showToast(Phrases.getPhrase(398));
				return;
			}

			inputField.onKeyRelease(key);
		}
	}



// -------------------------------------------------------------------------- Fields

	// Displays
	ClockWidget headerLabel;
	KateWidget inputField;
	TextGraphic titleLabel;
	TextGraphic nameLabel;
	TextGraphic numberLabel;
	TextGraphic durationLabel;
	TextGraphic statusLabel;
	AnimatedGraphicWrapper iconView;
	ClippedGraphic upArrow;
	ClippedGraphic downArrow;

	private static Surface drawFont;
	static TouchContainer screen;

	// Background glow images
	private final Drawable normalBackground;
	private final Drawable focusBackground;
	private Drawable activeBackground;
	private Drawable idleBackground;
	private Color focusedColor = SkinResources.colorAlert;
	private Color unfocusedColor = SkinResources.colorStatus;
	Color currentColor = focusedColor;

	// Dimension and measurements
	Point location = null;

	private Rect layoutArea = null;
	Rect visibleBounds = new Rect(0, 0, 0, 0);

	private Precedence callState = Precedence.ROUTINE;
	private DialerEntry callView;
	private DialerEntry pendingCallView;
	private boolean shownOnce;
	private boolean pendingRefresh;
	private boolean attached;
	private boolean initialized2 = false;
	private CallLayout displayState;
	private AnimatedGraphic iconState;
	Drawable backgroundGraphic;
	String signalText = "";
	private boolean onHold = false;
	private boolean redrawNeeded = false;
	private boolean relayoutNeeded = false;
	private boolean resumeNeeded = false;
	private boolean conferenceActive = false;

	AnimatedGraphic lastIcon;
	String primaryLabelText = "";
	String secondaryLabelText = "";
	// Conference coalition display stuff
	private String primaryDetail = "";
	private String secondaryDetail = "";
	private String tertiaryDetail = "";
	private String primaryName = "";
	String[] detailLines = new String[4];
	private String inputText = "";

	Drawable stateIcon;

	boolean lastShown = shownOnce;
	boolean lastAttached = pendingRefresh;
	Drawable lastBackground = backgroundGraphic;
	Precedence lastState = callState;
	protected Drawable inputBackground;

	ClippedGraphic keypadButton = null;
	ClippedGraphic backButton = null;
	ClippedGraphic muteButton = null;

	private boolean inputEnabled = true;

	/** Generic notification service.
	 */
	private final NotificationManager timer;

	TextSelection editor;

	/** Allows the title layout for held calls.
	 */
	private boolean editMode = false;

	/** Selects the alternate alignment and bounds of the skin.
	 */
	boolean compactLayout = false;

	private int phase;
	private int position;

	/** Dialer bar maximum entry length.
	 */
	private int maxInputLength;


// ------------------------------------------------------------------ Dialer activation and state

	public void setPhase(final int phase)
	{
			this.phase = phase;
	}

	/** Place of the call in its line's list, from 1 (the line's controller sets it on each update). */
	public void setPosition(final int position)
	{
		this.position = position;
	}

	// ------------------------------------------------------------------ Dialer rendering

	private Rect clampToScreen(final Rect bounds)
	{
		// Correct for timer width and alignment.
		final int maxWidth = SkinResources.contentBounds.getWidth() - 15 - 2;

		final int newX = SkinResources.centerOffset(bounds.getX(), bounds.getWidth(), maxWidth, 0);

		final Rect b = new Rect(newX, bounds.getY(), bounds.getWidth(), bounds.getHeight());

		return b;
	}

	protected Rect applyLayout(final Rect bounds)
	{
		return compactLayout
				? clampToScreen(bounds)
				: bounds;
	}

	/**
	 * Activates the Dialer by rendering the initial or latest input contents.
	 */
	@Override
	public synchronized void onActivateCore( )
	{
		callView = pendingCallView;

		if (!initialized2)
		{
			layout();
		}


		final CallFeature2 data = (CallFeature2) callView.getData();

		if (data == null || !attached)
		{
			return;
		}

		if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
		{
			final String msg = ":=> Call View: "
					+ data.getLabel() + " draw";

			if (CallUiLog.isTagEnabled(msg))
			{
				CallUiLog.logger.logDetail(getClass().getName(), "?", msg);
			}
		}


		final CallState state =
				CallState.fromValue(data.getState());

		final CallType callback = data.getCallback();

		if (
				displayState != null)
			displayState.beginFrame();

		if (state == CallState.CONNECTED
				&& data.getOverridePrecedence() == AuthenticationState.ENCRYPTED)
		{
			// Secure connected call
			iconState = SkinResources.iconSecureCall;
		}
		else if (state == CallState.CONNECTED
				&& data.getPrecedence() == AuthenticationState.AUTHENTICATED)
		{
			// Authenticated connected call
			iconState = SkinResources.iconAuthenticatedCall;
		}
		else if (phase == 2
				&& state == CallState.CONNECTED)
		{
			iconState = SkinResources.iconIntercomConnected;
		}
		else if (phase == 2
				&& state.isOutgoing())
		{
			iconState = SkinResources.iconWhisper;
		}
		else
		{
			iconState = (AnimatedGraphic) invokeProxy(state);
		}

		onHold = data.isEnabled2();

		updateContactInfo();

		if (!(data.getCallTimer().equals(CallId.ZERO)))
		{
			final String nextText = Integer.toString(data.getCallTimer().getValue());

			if (!signalText.equals(nextText))
			{
				signalText = nextText;
				displayState.onShowHeader();
			}
		}
		else if (!signalText.equals(""))
		{
			signalText = "";
			displayState.onShowHeader();
		}

		if (!conferenceActive)
		{
			if (callback != CallType.FORWARD)
			{
				updateLabels(data);
			}
		}

		switchDisplayState(state, false);

		// if things changed from our last refresh, we need to refresh the redraw
		if (isFlagSet()
				|| redrawNeeded
				|| relayoutNeeded
				|| resumeNeeded)
		{
			backgroundGraphic = currentBackground();
			currentColor = currentTextColor();

			// Let the panel pick up the new background and text color.
			if (isRequested())
			{
				displayState.resetLayout();
			}

			displayState.measure();

			redrawNeeded = false;
			relayoutNeeded = false;
			resumeNeeded = false;
		}

		callState = data.getAlertInfo();

		if (!callState.equals(lastState))
		{
			if (callState == Precedence.FLASH_OVERRIDE)
			{
				stateIcon = SkinResources.highestPriorityIcon;
			}
			else if (callState == Precedence.FLASH)
			{
				stateIcon = SkinResources.highPriorityIcon;
			}
			else if (callState == Precedence.OVERRIDE)
			{
				stateIcon = SkinResources.mediumPriorityIcon;
			}
			else if (callState == Precedence.PRIORITY)
			{
				stateIcon = SkinResources.lowPriorityIcon;
			}
			else if (callState == Precedence.ROUTINE)
			{
				stateIcon = SkinResources.blankIcon2;
			}

			lastState = callState;
			displayState.onUpdateButton();
		}

		if (!iconState.equals(lastIcon))
		{
			lastIcon = iconState;
			displayState.onShowDetail();
		}

		displayState.setTime(((CallFeature2)callView.getData()).getTimer().getElapsedTime());

		if (!inputText.equals(editor.render(pendingChar)))
		{
			inputText = editor.render(pendingChar);

			displayState.onLeave();

			R2d.updateScreen();
		}

		displayState.drawFrame();

	}

	@Override
	public final void validate()
	{
		if ( (displayState != null) && !(displayState instanceof CallRowBase) ) {
			switchScreen(0, false);
		}

	}

// --------------------------------------------------------------------- Interface Feature
	/**
	 * Sets the display state for the given call state
	 * @param state the call state
	 * @param isActive selects the panel variant used while preparing the components
	 */
	private final void switchDisplayState(CallState state, boolean isActive)
	{
		if (state == CallState.INACTIVE)
		{
			if (displayState.getClass() != CallRowBase.class)
			{
				displayState.collapse();
				switchScreen(0, isActive);
			}

			return;
		}

		if (state == CallState.OFFHOOK_STATE)
		{
			if (displayState.getClass() != ScreenPresenter.class)
			{
				switchScreen(1, isActive);
			}

			return;
		}

		if (state == CallState.DIALING)
		{
			if (displayState.getClass() != ScreenPresenter.class)
			{
				switchScreen(1, isActive);
			}

			return;
		}

		if (state == CallState.PROCEEDING)
		{
			if (displayState.getClass() != CallStatusLayout.class)
			{
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
					CallUiLog.logger.logDetail( getClass().getName(), "?", "SWAPPING to NOTIMER");

				switchScreen(5, isActive);
			}

			return;
		}

		if (state == CallState.RINGOUT)
		{
			if (displayState.getClass() != CallStatusLayout.class)
			{
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
					CallUiLog.logger.logDetail( getClass().getName(), "?", "SWAPPING to RINGOUT");

				switchScreen(5, isActive);
			}

			return;
		}

		if (state == CallState.RINGIN)
		{
			if (conferenceActive)
			{
				if (displayState.getClass() != CallButtonLayout.class)
				{
					switchScreen(6, isActive);
				}
			}
			else
			{
				if (displayState.getClass() != CallStatusLayout.class)
				{
					switchScreen(5, isActive);
				}
			}

			return;
		}

		if (state == CallState.CONNECTED)
		{
			if (onHold)
			{
				if (displayState.getClass() != CallHeaderLayout.class)
				{
					switchScreen(4, isActive);
				}
			}
			else
			{
				if (displayState.getClass() != CallDetailLayout.class)
				{
					switchScreen(2, isActive);
				}
			}

			return;
		}

		if (state
				== CallState.WHISPER)
		{
			if (displayState.getClass() != CallDetailLayout.class)
				switchScreen(2, isActive);

			return;
		}

		if (state == CallState.REMOTE_IN_USE)
		{
			if (displayState.getClass() != CallStatusLayout.class)
			{
				switchScreen(5, isActive);
			}

			return;
		}

		if (state == CallState.LOCAL_HOLD
				|| state == CallState.REMOTE_HOLD
				|| state == CallState.HOLD_REVERTED)
		{
			if (onHold)
			{
				if (displayState.getClass() != CallHeaderLayout.class)
				{
					switchScreen(4, isActive);
				}
			}
			else if (!isActivated() && editMode)
			{
				// Unfocused items in edit mode use the title layout.
				if (displayState.getClass() != CallTitleLayout.class)
				{
					switchScreen( 3, isActive );
				}
			}
			else
			{
				if (displayState.getClass() != CallDetailLayout.class)
				{
					switchScreen(2, isActive);
				}
			}

			return;
		}
	}

	/**
	 * Updates the primary and secondary labels.
	 */
	private final void updateLabels(final CallFeature2 callData)
	{
		String primary = primaryLabelText;
		String secondary = secondaryLabelText;

		boolean hadPrimary = true;

		if (primaryLabelText.equals(""))
		{
			hadPrimary = false;

			if (secondaryLabelText.equals(""))
			{
				primary = Phrases.getPhrase(319);
				secondaryLabelText = "";
			}
			else
			{
				primary = secondaryLabelText;
				secondaryLabelText = "";
			}
		}

		if (callData.getCallback() == CallType.OUTBOUND)
		{
			primaryLabelText = Phrases.PHRASE_320.format(primary);
		}
		else
		{
			primaryLabelText = Phrases.PHRASE_318.format(primary);
		}

		if (SkinResources.isDefaultLocale())
		{
			if (primary.equals(R2d.getDisplayString(primary)))
			{
				final int offset = primaryLabelText.indexOf(primary);

				if (offset >= 0)
				{
					// wrap the text in left-to-right embedding marks
					primaryLabelText
							= primaryLabelText.substring(0, offset)
							+ '\u202a' + primary + '\u202c'
							+ primaryLabelText.substring(offset + primary.length());
				}
			}
		}

		displayState.onUpdateTitle();

		if (hadPrimary)
		{
			if (secondary != null
					&& secondary.equals(""))
			{
				secondaryLabelText = secondary;
			}
			else
			{
				secondaryLabelText = "(" + secondary + ")";
			}
		}
		else
		{
			secondaryLabelText = "";
		}

		displayState.onUpdateSubtitle();
	}

	private final void updateContactInfo()
	{
		final CallFeature2 view = (CallFeature2) callView.getData();
		final CallType callback = view.getCallback();

		if (callback == CallType.INBOUND
				|| callback == CallType.FORWARD)
		{

			secondaryLabelText = view.getName().second;
			primaryLabelText = view.getName().first;

			if (callback == CallType.FORWARD)
			{
				primaryName = view.getPendingPrecedence().first;
				primaryDetail = view.getAlertPrecedence().first;
				tertiaryDetail = view.getPendingPrecedence().second;
				secondaryDetail = view.getAlertPrecedence().second;

				buildDetailLines();

				if (!detailLines[2].equals("")
						&& !detailLines[2].equals(""))
				{
					conferenceActive = true;
				}
				else
				{
					conferenceActive = false;
				}
			}
			else
			{
				conferenceActive = false;
			}

		}
		else if (callback == CallType.OUTBOUND
				|| callback == CallType.UNKNOWN)
		{

			secondaryLabelText = view.getCallbackState().second;
			primaryLabelText = view.getCallbackState().first;
			conferenceActive = false;

		}
	}

	/**
	 * Builds the detail lines shown for forwarded calls.
	 */
	private void buildDetailLines()
	{
		boolean secure = callView.isSecured();

		int position = 0;

		if (!primaryLabelText.equals("")
				&& secure)
		{
			detailLines[position++] = Phrases.PHRASE_316.format( primaryLabelText );
		}

		if (callView.isHeld())
		{
			if (!secondaryLabelText.equals(""))
			{
				if (position == 0)
				{
					detailLines[position++] = Phrases.PHRASE_316.format( secondaryLabelText );
				}
				else
				{
					detailLines[position++] = "(" + secondaryLabelText + ")";
				}
			}
			else if (!primaryLabelText.equals( Phrases.getPhrase( 154 ) ))
			{
				detailLines[position++] = Phrases.getPhrase(319);
			}
		}

		if (position==0)
		{
			detailLines[position++] = Phrases.getPhrase(705);
		}

		if (callView.isMuted())
		{
			if (!primaryDetail.equals("")
				&& secure)
			{
				detailLines[position++] = Phrases.PHRASE_317.format( primaryDetail );

				if (!secondaryDetail.equals(""))
				{
					detailLines[position-1] += " (" + secondaryDetail + ")";
				}
			}
			else if (!secondaryDetail.equals(""))
			{
				detailLines[position++] = Phrases.PHRASE_317.format( secondaryDetail );
			}
			else
			{
				detailLines[position++] = Phrases.PHRASE_317.format( Phrases.getPhrase(319) );
			}
		}

		if (callView.isHidden())
		{
			if (!primaryName.equals("")
						&& secure)
			{
				detailLines[position++] = Phrases.PHRASE_706.format( primaryName );

				if (!tertiaryDetail.equals(""))
				{
					detailLines[position-1] += " (" + tertiaryDetail + ")";
				}
			}
			else if (!tertiaryDetail.equals(""))
			{
				detailLines[position++] = Phrases.PHRASE_706.format( tertiaryDetail );
			}
			else
			{
				detailLines[position++] = Phrases.PHRASE_706.format( Phrases.getPhrase(319) );
			}
		}


		for (int i = position; i < detailLines.length; i++)
		{
			detailLines[i] = "";
		}

		primaryLabelText = detailLines[0];
		secondaryLabelText = detailLines[1];

		displayState.onUpdateTitle();
		displayState.onUpdateSubtitle();
		displayState.onLeave();
		displayState.onUpdateBadge();
	}

	/**
	 * This method provides the current background graphic
	 * for the primary component of the call item.
	 */
	private final Drawable currentBackground()
	{
		return isActivated()
				? activeBackground
				: idleBackground;
	}

	/**
	 * This method provides the current text color
	 * for the display of language strings.
	 */
	private final Color currentTextColor()
	{
		return isActivated()
				? focusedColor
				: unfocusedColor;
	}

	/**
	 * Extends the supplied bounds by the height of the current panel.
	 */
	@Override
	public DrawInfo indexOf(final DrawInfo bounds)
	{
		if (displayState == null)
			return bounds;

		final Rect visibleBounds = (Rect) bounds.shape;

		final int top = visibleBounds.getY();
		final int panelHeight = displayState.getSize().getHeight();

		visibleBounds.setHeight(panelHeight);
		visibleBounds.setBottom(top + panelHeight);

		return bounds;
	}

// -------------------------------------------------------------------------------- Interface CallListener

	/**
	 * Assigns the call view to display on activation.
	 */
	@Override
	protected synchronized void onAttach(final cip.app.Feature content)
	{
		pendingCallView = (DialerEntry)content;
	}

	/**
	 * Prepares the group of visual components associated with this call item.
	 * This is separate from the constructor because multiple instances of this item
	 * can be cached per physical screen.
	 */
	@Override
	public void layout()
	{
		if (initialized2)
			return;
		if (getDrawInfo() == null)
			return;

		initialized2 = true;

		screen = (TouchContainer)getDrawInfo().owner;
		drawFont = screen.getSurface();

		// Initialize background images
		activeBackground = focusBackground;
		idleBackground = normalBackground;

		// establish background graphics layout
		backgroundGraphic = currentBackground();
		currentColor = currentTextColor();

		headerLabel = new ClockWidget(this, screen, applyLayout(SkinResources.timeBounds), 0L, 2, 2, SkinResources.colorTitle,
									  SkinResources.fontTimer, 2);
		headerLabel.setVisible(false);
		headerLabel.setAlpha(25165824);
		headerLabel.setRect(SkinResources.dateBounds);

			inputField = new KateWidget(this, screen,
					applyLayout(SkinResources.titleBarAltBounds),
						getCommittedText(),
				compactLayout
					? 0
					: 1,
				2,
				DialStyle.isColored() ? currentColor : Color.darkGray,
				SkinResources.fontMenuItem,
				inputBackground);

		inputField.setVisible(false);
		inputField.addFlags(536870912);
		// the field and its buttons follow the dial input mode from the start
		refreshInputMode();
		editor.extendSelection(0);

		iconView = new AnimatedGraphicWrapper(this, screen,
				applyLayout(SkinResources.topIconBounds).toPoint(),
		 			SkinResources.iconOffHook, backgroundGraphic, 0);
		iconView.setVisible(false);

		titleLabel = new TextGraphic(this, screen,
				applyLayout(SkinResources.logoBounds),
				"",
				2,
				2,
				SkinResources.colorSubtitle,
				SkinResources.fontMenuItemNumber);

		titleLabel.setAlpha(16777216);
		titleLabel.addFlags(536870912);
		titleLabel.setVisible(false);

		nameLabel = new TextGraphic(this, screen,
					applyLayout(SkinResources.subtitleBounds),
					"",
					compactLayout
						? 0
						: 1,
					2,
					currentColor,
					SkinResources.fontCallerId);
		nameLabel.setAlpha(R2d.getDisplayFlags());

		nameLabel.setVisible(false);
		nameLabel.addFlags(536870912);

		numberLabel = new TextGraphic(this, screen,
					applyLayout(SkinResources.listItemBounds),
					"",
					compactLayout
						? 0
						: 1,
					2,
					currentColor,
					SkinResources.fontCallerId);
		numberLabel.setAlpha(R2d.getDisplayFlags());

		numberLabel.setVisible(false);
		numberLabel.addFlags(536870912);

		durationLabel = new TextGraphic(this, screen,
					applyLayout(SkinResources.listItemAltBounds),
					"",
					compactLayout
						? 0
						: 1,
					2,
					currentColor,
					SkinResources.fontCallerId);
		durationLabel.setAlpha(R2d.getDisplayFlags());

		durationLabel.setVisible(false);
		durationLabel.addFlags(536870912);

		statusLabel = new TextGraphic(this, screen,
				applyLayout(SkinResources.rightIconBounds),
				"",
				compactLayout
					? 0
					: 1,
				2,
				currentColor,
				SkinResources.fontCallerId);
		statusLabel.setAlpha(R2d.getDisplayFlags());

		statusLabel.setVisible(false);
		statusLabel.addFlags(536870912);

		upArrow = new ClippedGraphic(this, screen,
				applyLayout(SkinResources.backIconLeftBounds), null, SkinResources.blankIcon2, Point.ORIGIN);
		upArrow.setVisible(false);
		upArrow.addFlags(536870912);

		downArrow = new ClippedGraphic(this, screen,
				applyLayout(SkinResources.checkIconBounds), null, SkinResources.checkedImage, Point.ORIGIN);
		downArrow.setVisible( false );
		downArrow.addFlags( 536870912 );

		if ( compactLayout ) {
			upArrow.setRect(SkinResources.backIconLeftBounds);
			statusLabel.setRect(SkinResources.rightIconBounds);
			durationLabel.setRect(SkinResources.listItemAltBounds);
			downArrow.setRect( SkinResources.checkIconBounds);
			numberLabel.setRect(SkinResources.listItemBounds);
			nameLabel.setRect(SkinResources.subtitleBounds);
			titleLabel.setRect(SkinResources.logoBounds);
			iconView.setRect(SkinResources.topIconBounds);
			inputField.setRect(SkinResources.titleBarAltBounds);
		}

		displayState = new CallRowBase(this);

		if ( callView != null )
		{
			final CallFeature2 view = (CallFeature2) pendingCallView.getData();

			if (view != null )
				switchDisplayState( CallState.fromValue(view.getState()), true );
		}
	}

	/**
	 * Prepares the components once a layout area is known.
	 */
	@Override
	protected final void onStart()
	{
		if ( !attached && layoutArea != null )
		{
			layout();

			attached = true;
		}
	}

	/**
	 * Releases the group of visual components associated with this call item.
	 */
	public boolean release( )
	{
		if (!initialized2)
			return true;

		initialized2 = false;

		if ( displayState != null ) {
			displayState.collapse();
			displayState.release();
		}

		if (headerLabel != null)
		{
			headerLabel.dispose();
			headerLabel = null;
		}

		if (titleLabel != null)
		{
			titleLabel.dispose();
			titleLabel = null;
		}

		if (nameLabel != null)
		{
			nameLabel.dispose();
			nameLabel = null;
		}

		if (numberLabel != null)
		{
			numberLabel.dispose();
			numberLabel = null;
		}

		if (durationLabel != null)
		{
			durationLabel.dispose();
			durationLabel = null;
		}

		if (statusLabel != null)
		{
			statusLabel.dispose();
			statusLabel = null;
		}

		if (iconView != null)
		{
			iconView.dispose();
			iconView = null;
		}

		if (upArrow != null)
		{
			upArrow.dispose();
			upArrow = null;
		}

		if (inputField != null)
		{
			inputField.dispose();
			inputField = null;
		}

		if (downArrow != null)
		{
			downArrow.dispose();
			downArrow = null;
		}

		if (keypadButton != null)
		{
			keypadButton.dispose();
			keypadButton = null;
		}

		if (backButton != null)
		{
			backButton.dispose();
			backButton = null;
		}

		if (muteButton != null)
		{
			muteButton.dispose();
			muteButton = null;
		}

		return true;
	}

	/**
	 * Indicates if this view has been initialized
	 */
	public boolean isInitialized() { return initialized2; }

	/**
	 * Indicates whether this view can allow it's parent to be activated
	 */
	public boolean canActivateParent() { return true; }

	/**
	 * Releases the components and forgets the current call.
	 */
	@Override
	protected final void onStop()
	{
		release();

		if (attached)
		{
			attached = false;
			callView = null;
			pendingCallView = null;
			location = null;
		}
	}

	@Override
	public boolean containsElement( final Object shape ) { return visibleBounds.contains((Point)shape); }


	@Override
	public void onShow() { redrawNeeded = true; }

	@Override
	public void onHide() { redrawNeeded = true; }

	@Override
	protected void onDeactivate()
	{
		if (!initialized2)
			return;

		headerLabel.setVisible(false);
		inputField.setVisible(false);
		iconView.setVisible(false);
		titleLabel.setVisible(false);
		nameLabel.setVisible(false);
		numberLabel.setVisible(false);
		durationLabel.setVisible(false);
		statusLabel.setVisible(false);
		upArrow.setVisible(false);
		downArrow.setVisible(false);
	}

	@Override
	protected void onActivate()
	{
		resumeNeeded = true;

		if (!initialized2)
			return;

		if (displayState != null)
			displayState.resetLayout();
	}

	@Override
	public void onFeatureSelected()
	{
		screen.redraw();
	}

	/**
	 * Takes over the new layout area and relocates the current panel.
	 */
	@Override
	protected void onDataChanged()
	{
		layoutArea = ((Rect)getDrawInfo().shape);
		location = layoutArea.toPoint();

		if (!attached)
			super.activate();

		if (!initialized2)
			layout();

		if (displayState == null)
		{
			if (CallUiLog.isLevelEnabled(LogLevel.WARNING))
				CallUiLog.logger.logEvent(getClass().getName(), "?", "CallItemDisplay.onSetLocation " + " UNEXPECTED null displayItem");
		}
		else
			displayState.refresh();
		relayoutNeeded = true;
	}

	@Override
	public DrawInfo computeDrawInfo()
	{
		return indexOf(getDrawInfo());
	}

	// -----------------------------------------------------------------
	// Internal logic

	private void switchScreen(final int scr, boolean isActive)
	{
		editor.reset();

		if (isInitialized())
		{
			displayState.collapse();
		}

		displayState.release();

		switch (scr)
		{
			case 1:
				if (isActive)
				{
					displayState = new ShortCallRowA(this);
				}
				else
				{
					displayState = new ScreenPresenter(this);
				}

				break;
			case 2:
				if (isActive)
				{
					displayState = new MediumCallRowA(this);
				}
				else
				{
					displayState = new CallDetailLayout(this);
				}

				break;
			case 3:
				if (isActive)
				{
					displayState = new SmallSizedPanel(this);
				}
				else
				{
					displayState = new CallTitleLayout(this);
				}

				break;
			case 4:
				if (isActive)
				{
					displayState = new ShortCallRowB(this);
				}
				else
				{
					displayState = new CallHeaderLayout(this);
				}

				break;
			case 5:
				if (isActive)
				{
					displayState = new MediumCallRowB(this);
				}
				else
				{
					displayState = new CallStatusLayout(this);
				}

				break;
			case 6:
				if (isActive)
				{
					displayState = new LargeSizedPanel(this);
				}
				else
				{
					displayState = new CallButtonLayout(this);
				}

				break;
			default:
				displayState = new CallRowBase(this);
				break;
		}
	}

	void drawLines(final Size dims, final boolean trailing)
	{
		final int absY = location.getY();
		final Size actualDims;
		// Bound the rendering area to the screen bounds... drawn lines may
		// exceed the bottom if the frame was dragged down in the list.
		if (absY + dims.getHeight() > screen.getLocalRect().getHeight() )
		{
			actualDims = new Size(dims.getWidth(), screen.getLocalRect().getHeight() - absY );
		}
		else
		{
			actualDims = new Size(dims.getWidth(), dims.getHeight() );
		}


		visibleBounds = new Rect(location, actualDims);

		final int absWidth = actualDims.getWidth();
		actualDims.getHeight();
		final int upperHeight;
		final int lowerHeight;

		if (trailing)
		{
			upperHeight = 5;
			lowerHeight = dims.getHeight() - 5;
		}
		else {
			upperHeight = dims.getHeight() - 5;
			lowerHeight = 5;
		}


		// initialize the field rendering bounds
		final Size sizeUpper = new Size(absWidth, upperHeight);
		final Size sizeLower = new Size(absWidth, lowerHeight);


		// draw the upper part of the background
		backgroundGraphic.drawTo(new Rect(Point.ORIGIN, sizeUpper),
							  drawFont, location, Point.ORIGIN,
							  compactLayout
								? 2
								: 0,
							  536870912);

		// draw the lower part of the background below it
		backgroundGraphic.drawTo(
				new Rect(
						new Point( 0, backgroundGraphic.getHeight() - lowerHeight ), sizeLower ),
				drawFont,
				new Point( location.getX(), location.getY() + upperHeight ),
				Point.ORIGIN,
				compactLayout
						? 2
						: 0,
				536870912 );

	}

	protected void updateMuteButton()
	{
		if (muteButton != null)
		{
			if (isInputEnabled())
			{
				muteButton.show();
				muteButton.redraw();
			}
			else
				muteButton.hide();
		}
	}

	protected void updateKeypadButton()
	{
		if (keypadButton != null)
		{
			if (editor.hasLeft())
			{
				keypadButton.show();
				keypadButton.redraw();
			}
			else
				keypadButton.hide();
		}
	}

	protected void updateBackButton()
	{
		if (backButton != null)
		{
			if (editor.hasRight())
			{
				backButton.show();
				backButton.redraw();
			}
			else
				backButton.hide();
		}
	}

	protected boolean isInputEnabled()
	{
		return inputEnabled;
	}

	@Override
	public TextGraphic getTarget()
	{
		return inputField;
	}

	/**
	 * Determines the maximum string length depending
	 * on the input mode.
	 */
	private void updateMaxInputLength()
	{
		if (isEditable())
		{
			maxInputLength = TextSelection.MAX_SIZE;
		}
		else
		{
			maxInputLength = TextSelection.DEFAULT_SIZE;
		}
	}

	/**
	 * Creates the arrow buttons, as required.
	 */
	private void createButtons()
	{
		if (keypadButton == null)
		{
			keypadButton = new ClippedGraphic(this,
					screen,
					SkinResources.iconSmallBounds,
					null,
					SkinResources.leftArrow,
					Point.ORIGIN);

			keypadButton.setVisible(false);
			keypadButton.setSurface(backgroundGraphic);
			keypadButton.addFlags(536870912);
		}

		if (backButton == null)
		{
			backButton = new ClippedGraphic(this,
					screen,
					SkinResources.iconRightSmall,
					null,
					SkinResources.rightArrow,
					Point.ORIGIN);

			backButton.setVisible(false);
			backButton.setSurface(backgroundGraphic);
			backButton.addFlags(536870912);
		}

		if (muteButton == null)
		{
			muteButton = new ClippedGraphic(this,
					screen,
					SkinResources.iconLeftSmall,
					null,
					SkinResources.atIcon,
					Point.ORIGIN);

			muteButton.setVisible(false);
			muteButton.setSurface(backgroundGraphic);
			muteButton.addFlags(536870912);
		}
	}

	public void enableInput()
	{
		refreshInputMode();
		listener.receiveNavigationEvents( inputEnabled );

		relayoutNeeded = true;
		refreshIfActive();
	}


	public void refreshInputMode()
	{
		inputEnabled = !((InputModeProperty) SystemManager.getConfiguration().
			getProperty( "device.system.modules.callui.dialinputmode" )).isDirectDial();

		if (inputField == null)
			return;

		if (isEditable())
		{
			createButtons();
			inputField.setRect(new Rect (applyLayout(SkinResources.labelWideBounds)));
			inputField.setAlpha(25165824);
		}
		else
		{
			inputField.setRect(new Rect (applyLayout(SkinResources.titleBarAltBounds)));
			inputField.setAlpha(0);
		}

		inputField.reload();

		updateMaxInputLength();
	}

	/**
	 * Returns the state of the character input mode.
	 */
	@Override
	public boolean isEditable()
	{
		return inputEnabled;
	}

// ------------------------------------------------------------------------- Contents

	/**
	 * Returns the dialed text of the current call view.
	 */
	@Override
	public String getCommittedText()
	{
		if (callView != null)
		{
			return callView.getText();
		}
		else
		{
			return "";
		}
}

	/**
	 * Handles dialer insert mode state changes.
	 */
	public final void enterActive(final boolean state)
	{
		editMode = state;
	}

	/**
	 * Updates the edit mode setting from the given level.
	 * @param level Authentication level
	 */
	public final void setEditMode(final int level)
	{
		editMode = level >= 3;
	}

	public void onInputStart() {}

	public void onInputEnd() {}
}
