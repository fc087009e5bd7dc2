/*
 * Drives one line key for a device feature. It maps the current state code to a lamp state and
 * colour sent through inputManager.lightLamp, and keeps an indicator widget that shows either an
 * animation or a clipped image for that state. onDataChanged creates or repositions the widget,
 * and onActivateCore refreshes lamp and indicator. setState reacts to press and release before
 * passing the state on to the feature. onStop disposes the widget, resets the lamp and drops the
 * device.
 */
package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentKeyGroup;
import callagent.CallAgentKeys;
import callagent.CallAgentLineItem;
import cip.callui.CallUiLog;
import cip.cfg.ConfigLimits;
import cip.comp.ApplicationProxy;
import cip.comp.DrawInfo;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.BaseWidget;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Drawable;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TouchContainer;
import cip.logger.LogLevel;
import cip.sink.BlfStates;
import cip.sys.MessageQueueManager;

/**
 * Call control that lights the line key lamp and draws a state indicator for a device feature.
 */
public class DeviceFeatureController extends DynamicCallView
{

	
	/**
	 * Null until onDataChanged creates it; updateRenderer does nothing while it is null, and
	 * onStop disposes and clears it.
	 */
	BaseWidget			widget;
	Drawable			screenBuffer;
	/**
	 * Cleared in onStop, after which getSystemHandle returns null.
	 */
	protected ApplicationProxy device;
	
	public DeviceFeatureController(Feature feature, int lineIndex, ApplicationProxy device)
	{
		super(feature, lineIndex);

		if (CallUiLog.isLevelEnabled(LogLevel.INFO))
			CallUiLog.logger.log(getClass().getName() + ":ctor()",
							 "?",
							 "DFID.<init>");

		screenBuffer = SkinResources.screenBuffer;
		this.device = device;
	}

	// State 4 is sent on key release, state 2 on key press
	@Override
	public void setState(int state)
	{
		// State 4 recomputes the lamp from the current state. State 2 lights the key at lamp state
		// 2, colour 2, with key number getLineIndex() + 1 mapped by ConfigLimits.toIndex as in
		// updateLeds.
		if (state == 4)
		{
			updateLeds();
		}
		else
		{
			if (state == 2)
			{
				inputManager.lightLamp(3, ConfigLimits.toIndex(getLineIndex() + 1), 2, 2);
			}
		}

		// Every state, including those with no lamp change, is passed on to the feature.
		if (feature != null)
			feature.invokeFor(state);
	}

	@Override
	protected void onActivateCore()
	{
		super.onActivateCore();

		// Lamp first, then indicator, both taken from the current state code.
		updateLeds();
		updateRenderer();
	}

	// Picks the lamp mode and lamp colour of the line key from the current state
	private void updateLeds()
	{
		Object lastFeature;
		// The first matching branch wins. These defaults (state 1, colour 2, the same as idle)
		// survive only when the fallback sees an unlisted display index or status.
		int ledState = 1;
		int ledColor = 2;
		
		int state = getStateCode();
		
		if (state == CallAgentLineItem.ACTIVE_STATE.getId())
		{

			ledState = 2;
			ledColor = 3;
		}
		else if (state == CallAgentLineItem.IDLE_STATE.getId())
		{

			ledState = 1;
			ledColor = 2;
		}
		else if ((state == BlfStates.dndState.getId()) ||
				 (state == BlfStates.busyState.getId()))
		{
			ledState = 1;
			ledColor = 3;
		}
		else if ((state == BlfStates.unknownState.getId()) ||
				 (state == BlfStates.idleState.getId()))
		{

			ledState = 2;
			ledColor = 1;
		}
		else if (state == BlfStates.expiredState.getId())
		{

			ledState = 4;
			ledColor = 3;
		}
		else if (state == CallAgentKeys.CALL_KEY.getId())
		{
			ledState = 1;
			ledColor = 3;
		}
		else if (state == CallAgentKeys.LINE_KEY.getId())
		{
			ledState = 3;
			ledColor = 1;
		}
		else if ((state == CallAgentKeyGroup.KEY_1.getId()) ||
				 (state == CallAgentKeyGroup.KEY_2.getId()) ||
				 (state == CallAgentKeyGroup.KEY_3.getId()) ||
				 (state == CallAgentKeyGroup.KEY_4.getId()) ||
				 (state == CallAgentKeyGroup.KEY_5.getId()))
		{
			ledState = 1;
			ledColor = 3;
		}
		else
		{
			// The fallback needs the feature to be a CallAgentLineItem or the cast throws; a
			// display index from 1 to 7 becomes the lamp state unchanged.
			lastFeature = getFeature();

			switch (((CallAgentLineItem)lastFeature).getDisplayIndex())
			{
				case 1:
					ledState = 1;

					break;

				case 2:
					ledState = 2;

					break;

				case 3:
					ledState = 3;

					break;

				case 4:
					ledState = 4;
					break;

				case 5:
					ledState = 5;

					break;

				case 6:
					ledState = 6;

					break;
				case 7:
					ledState = 7;
				    break;
			}

			// Status maps 1 to colour 2, 2 to 1 and 3 to 3; for example, display index 3 with
			// status 2 gives state 3, colour 1.
			switch (((CallAgentLineItem)lastFeature).getStatus())
			{
				case 1:
					ledColor = 2;

					break;

				case 2:
					ledColor = 1;

					break;

				case 3:
					ledColor = 3;

					break;
			}
		}

		{
			int p = ConfigLimits.toIndex(getLineIndex() + 1);

			if (CallUiLog.isLevelEnabled(LogLevel.INFO))
				CallUiLog.logger.log(getClass().getName() +
								 ":controlLed()",
								 "?",
								 "p= " +
								 p +
								 " ls=" +
								 ledState +
								 " lc=" +
								 ledColor +
								 "\n");

			inputManager.lightLamp(3, p, ledState, ledColor);
		}
	}
	
	protected void updateRenderer()
	{
		boolean useAnimation;
		Object feature;
	
		// The proxy returns what to draw for the state code. Only an object whose exact class is
		// AnimatedGraphic is animated; anything else is cast to Drawable.
		feature = invokeProxyIndex(getStateCode());
	
		DrawInfo info = copyDrawInfo();
		Rect shape = (Rect)info.shape;
		TouchContainer owner = (TouchContainer)info.owner;
		Point p = shape.toPoint();
		
		// Update rendering container
		if (widget != null && feature != null)
		{
			useAnimation = (feature.getClass() == AnimatedGraphic.class);
			
			// When the widget kind no longer matches, it is disposed and rebuilt at the shape's
			// origin.
			if ((widget.getClass() == AnimatedGraphicWrapper.class) != useAnimation)
			{
				// renderer changed
				widget.dispose();
				widget = null;
			}
			
			if (useAnimation)
			{
				if (widget == null)
				{
					widget = new AnimatedGraphicWrapper(this, owner, p, (AnimatedGraphic)feature, screenBuffer, 0);
					widget.setOffset(SkinResources.indicatorOffset);
					((AnimatedGraphicWrapper)widget).setAnimation((AnimatedGraphic)feature);
				}
				else
					((AnimatedGraphicWrapper)widget).setAnimation((AnimatedGraphic)feature);
			}
			else
			{
				if (widget == null)
					widget = new ClippedGraphic(this, owner,
							new Rect(p, SkinResources.radioOffImage.getSize()),
							screenBuffer,
							(Drawable)feature, SkinResources.indicatorOffset);
				else
					((ClippedGraphic)widget).setDrawable((Drawable)feature);
				// Only the clipped path redraws here.
				widget.redraw();
			}
		}
	}
	
	@Override
	protected void onDataChanged()
	{		
		super.onDataChanged();
		
		DrawInfo info = copyDrawInfo();
		Rect shape = (Rect)info.shape;
		TouchContainer owner = (TouchContainer)info.owner;
		Point p = shape.toPoint();
		
		// The first call builds a clipped graphic showing radioOffImage at that image's size.
		// Later calls reparent the widget and, if it is clipped, move it to the full shape.
		if (widget == null)
		{
			widget = new ClippedGraphic(this, owner,
										new Rect(p, SkinResources.radioOffImage.getSize()),
										screenBuffer,
										SkinResources.radioOffImage, SkinResources.indicatorOffset);
		}
		else
		{
			widget.setParent(owner);
			if (widget instanceof ClippedGraphic)
				((ClippedGraphic)widget).setBounds(shape, true);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (widget != null)
		{
			// Renders once more before disposal; the lamp is reset to state 1, colour 2 only when
			// a widget existed.
			widget.render(true);
			widget.dispose();
			widget = null;

			inputManager.lightLamp(3, ConfigLimits.toIndex(getLineIndex() + 1), 1, 2);
		}
		device = null;
	}

	@Override
	public MessageQueueManager getSystemHandle()
	{
		if (device != null)
		{
			return device.getQueueManager();
		}
		return null;
	}
}
