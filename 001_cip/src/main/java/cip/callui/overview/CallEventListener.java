package cip.callui.overview;

import cip.app.Feature;
import callagent.CallFeature2;
import callagent.CallIdentifier;
import cip.callui.CallUiLog;
import cip.callui.DialerEntry;
import cip.logger.LogLevel;

/**
 * The listener implementation.
 */
final class CallEventListener implements callagent.CallEventListener
{
	final LineModel owner;
	
	CallEventListener(LineModel owner)
	{
		this.owner = owner;
	}
	
	// save the status string
	@Override
	public final void onIncomingCall(CallIdentifier cid, String statusString)
	{
		// update the locally saved value
		DialerEntry model = owner.getCallByFeature(cid);
		if (model != null)
		{
			model.setLabel3(statusString);
			
			// if this view is active, and the call is the visibly active call, update the renderer
			if (owner.shown && owner.isActiveCall(cid))
				owner.setStatus(owner.createStatus(statusString));
		}
	}

	// update display for new dynamic CallFeature object
	@Override
	public final void onFeatures(CallIdentifier cid, Feature[] dynFeatures)
	{
		// update the locally saved features
		DialerEntry model = owner.getCallByFeature(cid);
		if (model != null)
		{
			model.setFeatures(dynFeatures);
			
			// if this view is active, and the call is the visibly active call, update the display
			if (owner.shown && owner.isActiveCall(cid))
				owner.setDynamicFeatures(dynFeatures);
		}
	}

	// show the input field for dialing 
	@Override
	public final void onCallStarted(CallIdentifier cid)
	{
		// reset the last digits pressed
		owner.statusText.setLength(0);
		// Unlike the status and feature callbacks, this path has no null check, so a dial start
		// for an unknown call identifier throws here.
		owner.getCallByFeature(cid).setText("", false);
		
		// The keypad listener must be registered before the overview is entered, so that keys
		// pressed on entry reach this call's data.
		OverViewContainer.setKeyPadListener(owner.getCallByFeature(cid).getCallData());
		OverViewContainer.enterOverView();
		
		// Key events start only after the buffer and the field are cleared, so no digit from an
		// earlier dial is shown again.
		owner.startKeyEvents();
	}
	
	// process call dialed
	@Override
	public final void onCallUpdated(CallIdentifier cid)
	{
   		// This unregisters the same call data object that onDialStarted registered for this
   		// identifier.
   		OverViewContainer.unregisterKeyPadListener(owner.getCallByFeature(cid).getCallData());
   		OverViewContainer.exitOverView();
	}
	
	// append a dialed character
	@Override
	public final void onDigit(CallIdentifier cid, char keyEvent)
	{
		// add the key to the buffer
		owner.statusText.append(keyEvent);
		// The whole buffer is pushed each time, not just the new key, so the field always mirrors
		// statusText.
		owner.getCallByFeature(cid).setText(owner.statusText.toString(), true);
	}
	
	// remove the last dialed character
	@Override
	public final void onCallEnded(CallIdentifier cid)
	{
		if (owner.isDialInputMode())
		{
			// An empty buffer is left as it is, so a delete on an empty field does nothing.
			if (owner.statusText.length() > 0)
			{
				// remove the last key from the string, and update the field
				owner.statusText.setLength(owner.statusText.length() - 1);
				owner.getCallByFeature(cid).setText(owner.statusText.toString(), true);
				
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
				{
					StringBuffer log = new StringBuffer();
					log.append("<== Call Model: ")
					   .append(owner.getName())
					   .append(" removeDialCharacter ");
					log.append(owner.statusText.toString());
					// Both the level and the tag on the composed message must be enabled before
					// anything is logged.
					if (CallUiLog.isTagEnabled(log.toString()))
						CallUiLog.logger.log(getClass().getName(), "?", log.toString());
				}
			}
		}
		else
		{
			// not in dial input mode: activate the selected entry
			owner.findEntryByName(owner.childName).activate();
		}
	}
	
	// update display for new CallFeature object
	@Override
	public final void onFeatureChanged(CallIdentifier cid, Feature feature)
	{
		// update the icon name and path
		DialerEntry model = owner.getCallByFeature(cid);
		// Each setter is called with false and one changed() follows, which gives a single change
		// notice for the three updates.
		model.setLabel(feature.getLabel(), false);
		model.setState(feature.getState(), false);
		model.setData(feature, false);
		model.changed();
		
		// The cast assumes every feature delivered here is a CallFeature2; any other type throws
		// ClassCastException.
		owner.onCallEvent(cid, (CallFeature2)feature);
	}
	
	// change of highlight return to non highlight
	@Override
	public final void onIndicatorChanged(CallIdentifier cid, boolean highlighted)
	{
		String id = LineModel.callName(cid.key);
		if (highlighted)
		{
			if (owner.autoCallSelect)
			{
				// notify the parent container
				owner.getApplicationProxy().raise();
			}
			
			// if this view is active, restart the timer and notify the parent
			// if not active, just save the one we want active
			if (owner.shown)
			{
				owner.notifyHighliteThisToView(id);
				owner.restartTimeout();
			}
			
			// always save this call name
			owner.pendingHighlight = id;
		}
		else
		{
			if (owner.shown)
			{
				// if we have not been interacted with in the last 10 seconds, 
				// unhightlight all and save that this was the last one
				long t = System.currentTimeMillis() - CallOverview.getLastActivityTime();
				// 10000 ms is the 10 second idle window. For example, activity 12 s ago gives t =
				// 12000, so all highlights are cleared.
				if (t >= 10000)
				{
					if (owner.timeoutTimer != null)
						owner.timeoutTimer.cancel();
					owner.notifyHighliteThisToView("");
					// The empty string records that no highlight is pending.
					owner.pendingHighlight = "";
				}
				else
				{
					// if we were interacted with recently, 
					// go back to this one after the user is finished
					owner.restartTimeout();
					// The call is kept as pending so the highlight can return here after the
					// timeout.
					owner.pendingHighlight = id;
				}
			}
			else
			{
				// if the view is not active, just save the unhighlight
				owner.pendingHighlight = id;
			}
		}
	}
}
