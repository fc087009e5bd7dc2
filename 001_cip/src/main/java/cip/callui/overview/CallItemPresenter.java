/*
 * Renders one line entry on the overview from three graphics: a name or label text, a number text
 * and a status animation. onAttach copies incoming call agent data into change-tracked pool
 * buffers. onDataChanged rebuilds the three graphics. onActivateCore pushes only the buffers that
 * report a change into those graphics, then redraws. onActivateCore draws the graphics without
 * creating them, so a data change must come before activation. updateLamp maps a call state to a
 * lamp pattern and speed for the input manager, and the static sharedView is shared by every
 * presenter.
 */
package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentItem;
import callagent.CallIdentity;
import callagent.CallState;
import callagent.CallType;
import callagent.StringPair;
import callagent.TimedFeature;
import cip.cfg.ConfigLimits;
import cip.cfg.DeviceConfig;
import cip.comp.BaseFeature;
import cip.comp.DrawInfo;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.Point;
import cip.g3.display.R2d;
import cip.g3.display.Rect;
import cip.g3.display.Releasable;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TouchContainer;
import cip.g3.display.WidgetGroup;
import cip.g3.userio.InputManager;
import cip.pool.BooleanValue;
import cip.pool.IntValue;
import cip.pool.StringValue;
import cip.sys.SystemManager;

/**
 * View implementation general to all line items.
 */

public class CallItemPresenter extends BaseFeature
{
	private TextGraphic pagePanel = null;
	private TextGraphic secondaryPanel = null;
	private AnimatedGraphicWrapper statusView = null;
	/**
	 * Each pool value reports isChanged after a set, and the has* accessors below use that as a
	 * dirty flag for onActivateCore.
	 */
	private final StringValue nameBuffer = new StringValue();
	private final StringValue numberBuffer = new StringValue();
	private final IntValue stateBuffer = new IntValue();

	/**
	 * Kept one-based: index 0 is stored as 1, getIndex subtracts it back, and sendToInput passes
	 * it through ConfigLimits.toIndex.
	 */
	private final int displayIndex;
	private Feature callItem;
	/**
	 * Static, so one instance is shared by all presenters; onStart loads it when null and any
	 * presenter's onStop sets it back to null.
	 */
	private static Releasable sharedView;
	/**
	 * Width given to the number panel, which is also the x position where the name panel starts.
	 */
	private int maxWidth = 0;
	/**
	 * Set once number text has been laid out; it stays set here, so later activations also re-lay
	 * the name panel.
	 */
	private boolean textChanged = false;
	/**
	 * Filled from CallAgentItem.isHeld in onAttach; while false, the status icon is the
	 * unregistered one regardless of state.
	 */
	private final BooleanValue ringFlag = new BooleanValue();
	/**
	 * Position of the feature's call agent data; the value 2 selects the intercom icons and the
	 * faster default lamp speed.
	 */
	protected final int serviceType;
	/**
	 * Cleared by suspend and set by resume; a suspended entry always takes the muted,
	 * status-visible branch when drawn.
	 */
	private boolean active = true;

	public CallItemPresenter(Feature data, Feature parent, int index)
	{
		super(parent, "");

		displayIndex = index + 1;
		// Reads the base class's feature data, so it must follow the super call; the cast assumes
		// that data is a CallAgentItem.
		serviceType = ((CallAgentItem)feature.getData()).getPosition();
		// The presenter registers itself as the item's manager and marks it changed, so the item
		// republishes its data to this presenter.
		setCallItem(data);
		getFeature().changed();
	}

	void setCallItem(Feature value)
	{
		callItem = value;

		// A null item is stored without registration and without a change notification.
		if(callItem != null)
		{
			callItem.setManager(this);
			callItem.changed();
		}
	}

	private void setNameText(String value)
	{
		nameBuffer.setValue(value);
	}

	protected String getNameText()
	{
		return nameBuffer.getString();
	}

	protected boolean hasNameText()
	{
		return nameBuffer.isChanged();
	}

	protected void setStateValue(int value)
	{
		stateBuffer.setValue(value);
	}

	protected int getStateValue()
	{
		return stateBuffer.getInt();
	}

	protected boolean hasStateValue()
	{
		return stateBuffer.isChanged();
	}

	private void setNumberText(String value)
	{
		numberBuffer.setValue(value);
	}

	private String getNumberText()
	{
		return numberBuffer.getString();
	}

	private boolean hasNumberText()
	{
		return numberBuffer.isChanged();
	}

	private void setRinging(boolean value)
	{
		ringFlag.setValue(value);
	}

	private boolean isRinging()
	{
		return ringFlag.getBoolean();
	}

	private boolean hasRingFlag()
	{
		return ringFlag.isChanged();
	}

	//-------------------------------------------------------------------------
	// ### commands

	@Override
	public void setState(int value)
	{
		// Value 4 refreshes the lamp from the current state code and value 2 sends pattern 2 at
		// speed 2; every value then goes to the base implementation.
		if(value == 4)
		{
			updateLamp(getStateCode());
		}
		else if(value == 2)
		{
			sendToInput(2, 2);
		}

		super.setState(value);
	}

	//-------------------------------------------------------------------------
	// ### I/O

	@Override
	protected void onActivateCore()
	{
		final DrawInfo dinfo = getDrawInfo();
		final TouchContainer owner = (TouchContainer)dinfo.owner;
		final Rect bounds = (Rect)dinfo.shape;
		final Point pos = bounds.toPoint();

		// The pending and active case hides the status icon and paints the sharedView background;
		// any other case shows the icon over the screen buffer in muted colour.
		if(isPending() && active)
		{
			pagePanel.setStyle(SkinResources.colorTextNormal);
			statusView.setVisible(false);
			// sharedView is static and any presenter's onStop clears it, so reload it here when
			// needed.
			if(sharedView == null)
			{
				// This reload covers a presenter that is activated after another presenter's
				// onStop has cleared the shared view.
				sharedView = SkinResources.getView(WidgetGroup.class, 6);
			}
			statusView.setSurface(((WidgetGroup)sharedView).third);
			((WidgetGroup)sharedView).third.drawTo(new Rect(Point.ORIGIN, bounds.toSize()), owner.getSurface(), pos, 0);
		}
		else
		{
			pagePanel.setStyle(SkinResources.colorTextMuted);
			statusView.setVisible(true);
			statusView.setSurface(SkinResources.screenBuffer);
			SkinResources.screenBuffer.drawTo(bounds, owner.getSurface(), pos, 0);
		}

		if(hasNumberText() == true)
		{
			secondaryPanel.setText(getNumberText());
			textChanged = true;

			// The width is capped at 200; otherwise 10 is added as padding, so a text width of 150
			// gives 160, and a width of 250 gives 200.
			if(secondaryPanel.getTextWidth() > 200)
			{
				maxWidth = 200;
			}
			else
			{
				maxWidth = secondaryPanel.getTextWidth() + 10;;
			}

			secondaryPanel.setRect(new Rect(SkinResources.lineBoundsCopy.getX(), SkinResources.lineBoundsCopy.getY(),
							 maxWidth, SkinResources.lineBoundsCopy.getHeight()));
		}

		// Repaint the name panel when the label, the name text or the number layout changed,
		// because the name panel's x position depends on maxWidth.
		if(hasLabel() == true || hasNameText() == true || textChanged == true)
		{ //looking for line name
			if(pagePanel != null)
			{
				// An empty label falls back to the name text, which holds the item's number from
				// onAttach, at a fixed font size; otherwise the label uses the display's font
				// flags.
				if(getLabel().equals(""))
				{
					pagePanel.setText(getNameText());
					pagePanel.setFontSize(0x0380_0000);
				}
				else
				{
					pagePanel.setText(getLabel());
					pagePanel.setFontSize(R2d.getDisplayFlags());
				}

				// The name panel fills what the number panel leaves: with a line width of 480 and
				// maxWidth 160, it starts at x 160 and is 320 wide.
				pagePanel.setRect(new Rect(maxWidth, SkinResources.lineBoundsCopy.getY(),
								 SkinResources.lineBoundsCopy.getWidth() - maxWidth, SkinResources.lineBoundsCopy.getHeight()));
			}
		}

		if(hasState() == true || hasStateValue() == true || hasRingFlag() == true)
		{ //looking for line state
			if(statusView != null)
			{
				// The first matching branch wins, so a false ring flag hides every state icon.
				// Intercom items (serviceType 2) get their own icons. Any other state asks
				// invokeProxyIndex for an animation keyed by the state code.
				if(isRinging() == false)
				{
					statusView.setAnimation(SkinResources.iconUnregistered);
				}
				else if(getStateCode() == CallState.INACTIVE.getValue() && getStateValue() == TimedFeature.TYPE_FLAG.getValue())
				{
					statusView.setAnimation(SkinResources.iconMessageWaiting);
				}
				else if(serviceType == 2 && getStateCode() == CallState.INACTIVE.getValue())
				{
					statusView.setAnimation(SkinResources.iconIntercomOnHook);
				}
				else if(serviceType == 2
						 && (getStateCode() == CallState.RINGIN.getValue() || getStateCode() == CallState.OFFHOOK_STATE.getValue()
						 || getStateCode() == CallState.PROCEEDING.getValue()))
				{
					statusView.setAnimation(SkinResources.iconWhisper);
				}
				else if(serviceType == 2 && getStateCode() == CallState.CONNECTED.getValue())
				{
					statusView.setAnimation(SkinResources.iconIntercomConnected);
				}
				else
				{
					statusView.setAnimation((AnimatedGraphic)invokeProxyIndex(getStateCode()));
				}

				// The lamp follows whenever the icon is recomputed, so the two stay in step.
				updateLamp(getStateCode()); //update the line lamp
			}
		}

		if(hasNumberText() == true)
		{
			secondaryPanel.setText(getNumberText());
		}

		statusView.draw(false);
		pagePanel.draw(false);
		secondaryPanel.draw(false);

		// Places the owner container at the entry's bounds once all three graphics are drawn.
		owner.placeAt(bounds, Point.ORIGIN);
	}

	@Override
	protected void onDataChanged()
	{
		final DrawInfo dinfo = getDrawInfo();
		final TouchContainer owner = (TouchContainer)dinfo.owner;
		final Rect bounds = (Rect)dinfo.shape;
		final Point pos = bounds.toPoint();

		// The panels are rebuilt on every data change; earlier instances are disposed first.
		if(pagePanel != null)
		{
			pagePanel.dispose();
			statusView.dispose();
			secondaryPanel.dispose();
		}
		pagePanel = new TextGraphic(this, owner, SkinResources.lineBoundsCopy, "", 0, 2,
						 SkinResources.colorHighlight, SkinResources.fontOverview);
		pagePanel.setOffset(pos);

		statusView = new AnimatedGraphicWrapper(this, owner, SkinResources.scrollOffset, SkinResources.iconOnHook,
						 SkinResources.screenBuffer, 0);
		statusView.setOffset(pos);
		statusView.setVisible(true);

		secondaryPanel = new TextGraphic(this, owner, SkinResources.lineBoundsCopy, "", 1, 2,
						 SkinResources.colorHighlight, SkinResources.fontOverview);
		secondaryPanel.setOffset(pos);
		secondaryPanel.setFontSize(R2d.getDisplayFlags());

		// Device mode 0 hides the number panel while still creating it, so later setText and draw
		// calls still have a target.
		if(DeviceConfig.getMode() == 0)
		{
			secondaryPanel.hide();
		}
	}

	/**
	 * The defaults are pattern 1 at speed 2, or speed 3 for intercom items; the states listed
	 * below override them. For example, RINGIN gives 7,3, CONNECTED gives 2,2, and INACTIVE on an
	 * intercom item keeps 1,3.
	 */
	protected void updateLamp(int rawState)
	{
		int lamp = 1;
		int speed = 2;

		if(serviceType == 2)
		{
			speed = 3;
		}

		final CallState state = CallState.fromValue(rawState);

		// Outgoing states are tested first, so they keep the default speed with pattern 2.
		if(state.isOutgoing() || state == CallState.RINGOUT)
		{
			lamp = 2;
		}
		else if(state == CallState.CONNECTED)
		{
			lamp = 2;
			speed = 2;
		}
		else if(state == CallState.RINGIN || state == CallState.HOLD_REVERTED)
		{
			lamp = 7;
			speed = 3;
		}
		else if(state == CallState.LOCAL_HOLD)
		{
			lamp = 3;
			speed = 2;
		}
		else if(state == CallState.REMOTE_HOLD)
		{
			lamp = 3;
			speed = 2;
		}
		else if(state == CallState.REMOTE_IN_USE)
		{
			lamp = 2;
			speed = 1;
		}
		else if(state == CallState.WHISPER)
		{
			lamp = 2;
			speed = 3;
		}
		sendToInput(lamp, speed);
	}

	private void sendToInput(int pattern, int speed)
	{
		((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).
		lightLamp(3, ConfigLimits.toIndex(displayIndex), pattern, speed);
	}

	@Override
	protected void onAttach(Feature feature)
	{ //recieved new data
		// Only the exact CallAgentItem class is matched here; subclasses fall through to the
		// TimedFeature test.
		if(feature.getData() != null && feature.getData().getClass() == CallAgentItem.class)
		{
			setNameText(((CallAgentItem)feature.getData()).getNumber());

			StringPair values = StringPair.EMPTY;
			final CallIdentity callID = ((CallAgentItem)feature.getData()).getAddress();

			// Inbound and forwarded calls show the caller name pair, and outbound calls show the
			// dialled address pair; any other call type shows an empty number.
			if(callID.state == CallType.INBOUND || callID.state == CallType.FORWARD)
			{
				values = callID.name;
			}
			else if(callID.state == CallType.OUTBOUND)
			{
				values = callID.address;
			}

			if(values != StringPair.EMPTY)
			{
				// The first string of the pair is preferred, and the second is used when the first
				// is empty: ("", "1234") gives "1234".
				setNumberText(values.first.equals("") ? values.second : values.first);
			}
			else
			{
				setNumberText("");
			}

			setRinging(((CallAgentItem)feature.getData()).isHeld());
		}
		else if(feature.getClass() == TimedFeature.class)
		{
			// A TimedFeature supplies the state value that selects the message-waiting icon when
			// the line is inactive.
			setStateValue(((TimedFeature)feature).getState());
		}
	}

	@Override
	public DrawInfo computeDrawInfo()
	{
		return copyDrawInfo();
	}

	//-------------------------------------------------------------------------
	// ### bind mgmt.

	@Override
	protected void onStart()
	{
		if(sharedView == null)
		{
			sharedView = SkinResources.getView(WidgetGroup.class, 6);
		}
	}

	@Override
	protected void onStop()
	{
		// Clearing the static view affects every presenter, which is why onActivateCore reloads it
		// on demand.
		sharedView = null;

		// Resets the lamp to the inactive pattern before the graphics are released.
		updateLamp(CallState.INACTIVE.getValue());

		if(pagePanel != null)
		{
			pagePanel.setVisible(false);
			statusView.setVisible(false);

			pagePanel.dispose();
			pagePanel = null;

			statusView.dispose();
			statusView = null;

			secondaryPanel.dispose();
			secondaryPanel = null;
		}
	}

	public int getIndex()
	{
		return displayIndex - 1;
	}

	public void suspend()
	{
		active = false;
		// Redraws immediately so the muted or pending look changes without waiting for new data.
		onActivateCore();
	}

	public void resume()
	{
		active = true;
		onActivateCore();
	}

}
