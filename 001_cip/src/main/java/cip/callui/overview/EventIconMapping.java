/*
 * Pairs the call manager's event keys with skin icons. onFirstAcquire sends each key together with
 * its icon through dispatchEventValue, and onLastRelease sends dispatchEvent with the key alone
 * for the same keys plus four app key flags. Several keys share one icon, so an icon alone does
 * not identify the state that produced it.
 */
package cip.callui.overview;

import callagent.CallAgentFlags;
import callagent.CallAgentKeyGroup;
import callagent.CallAgentKeys;
import callagent.CallAgentLineItem;
import callagent.CallState;
import callagent.TimedFeature;
import cip.comp.ActivationCounter;
import cip.g3.display.SkinResources;

/** 
 * Maps the eventId's received from the call manager to IconResources
 */
public class EventIconMapping extends ActivationCounter
{

	/**
	 * @see cip.comp.ActivationCounter#onFirstAcquire()
	 */
	@Override
	protected void onFirstAcquire()
	{
		// Every key set here has a matching dispatchEvent in onLastRelease, so adding a key here
		// means adding its removal there as well.
		dispatchEventValue(TimedFeature.TYPE_FLAG, SkinResources.iconMessageWaiting);
		
		/*
		 * Call states
		 */
		dispatchEventValue(CallState.CLAIMED, SkinResources.iconOffHook);
        dispatchEventValue(CallState.CONNECTED, SkinResources.iconConnected);
        // CLAIMED, DIALING, OFFHOOK_STATE, PROCEEDING and RINGOUT all map to iconOffHook, so these
        // five states look the same.
        dispatchEventValue(CallState.DIALING, SkinResources.iconOffHook);
        dispatchEventValue(CallState.INACTIVE, SkinResources.iconOnHook);
        // Local and remote hold share iconHold; HOLD_REVERTED has its own icon.
        dispatchEventValue(CallState.LOCAL_HOLD, SkinResources.iconHold);
        dispatchEventValue(CallState.OFFHOOK_STATE, SkinResources.iconOffHook);
        dispatchEventValue(CallState.PROCEEDING, SkinResources.iconOffHook);
        dispatchEventValue(CallState.REMOTE_HOLD, SkinResources.iconHold);
        dispatchEventValue(CallState.REMOTE_IN_USE, SkinResources.iconInUse);
        dispatchEventValue(CallState.RINGIN, SkinResources.iconRinging);
        dispatchEventValue(CallState.RINGOUT, SkinResources.iconOffHook);
        dispatchEventValue(CallState.HOLD_REVERTED, SkinResources.iconHoldReverting);
		dispatchEventValue(CallState.WHISPER, SkinResources.iconWhisper);
		
		/*
		 * Add the states of the line and the call
		 */
		dispatchEventValue(CallAgentLineItem.LINE_ON, SkinResources.radioOnImage);
		// Line and call items share the radio images: both ON values get radioOnImage and both OFF
		// values get radioOffImage.
		dispatchEventValue(CallAgentLineItem.LINE_OFF, SkinResources.radioOffImage);
		dispatchEventValue(CallAgentLineItem.CALL_ON, SkinResources.radioOnImage);
		dispatchEventValue(CallAgentLineItem.CALL_OFF, SkinResources.radioOffImage);
		dispatchEventValue(CallAgentLineItem.PRIORITY, SkinResources.highestPriorityIcon);
		
		/*
		 * Add the services mapping to the services icon
		 */
		dispatchEventValue(CallAgentFlags.SERVICES, SkinResources.servicesIcon);
		
		/*
		 * Add the key mapping
		 */
		dispatchEventValue(CallAgentKeys.CALL_KEY, SkinResources.radioOffImage);
		// LINE_KEY takes the on image, while CALL_KEY above takes the off image.
		dispatchEventValue(CallAgentKeys.LINE_KEY, SkinResources.radioOnImage);
		
		/*
		 * Key group icons
		 */
		dispatchEventValue(CallAgentKeyGroup.KEY_1, SkinResources.genericFeatureIcon);
		// Each of the five key groups gets a distinct feature icon.
		dispatchEventValue(CallAgentKeyGroup.KEY_2, SkinResources.mobilityIcon);
		dispatchEventValue(CallAgentKeyGroup.KEY_3, SkinResources.holdPlkIcon);
		dispatchEventValue(CallAgentKeyGroup.KEY_4, SkinResources.conferenceIcon);
		dispatchEventValue(CallAgentKeyGroup.KEY_5, SkinResources.transferIcon);
	}

	@Override
	protected void onLastRelease()
	{
		// Clears the keys set in onFirstAcquire, group by group in the same order.
		dispatchEvent(TimedFeature.TYPE_FLAG);
		
		/*
		 * Call states
		 */
		dispatchEvent(CallState.CLAIMED);
		// All thirteen call states are cleared, matching the thirteen mapped in onFirstAcquire.
		dispatchEvent(CallState.CONNECTED);
		dispatchEvent(CallState.DIALING);
		dispatchEvent(CallState.INACTIVE);
		dispatchEvent(CallState.LOCAL_HOLD);
		dispatchEvent(CallState.OFFHOOK_STATE);
		dispatchEvent(CallState.PROCEEDING);
		dispatchEvent(CallState.REMOTE_HOLD);
		dispatchEvent(CallState.REMOTE_IN_USE);
		dispatchEvent(CallState.RINGIN);
		dispatchEvent(CallState.RINGOUT);
		dispatchEvent(CallState.HOLD_REVERTED);
		dispatchEvent(CallState.WHISPER);
		
		/*
		 * Remove the states of the line and the call
		 */
		dispatchEvent(CallAgentLineItem.LINE_ON);
		dispatchEvent(CallAgentLineItem.LINE_OFF);
		dispatchEvent(CallAgentLineItem.CALL_ON);
		dispatchEvent(CallAgentLineItem.CALL_OFF);
		dispatchEvent(CallAgentLineItem.PRIORITY);
		
		/*
		 * Remove the services mappings
		 */
		dispatchEvent(CallAgentFlags.SERVICES);
		
		// The other app key flags are cleared here although onFirstAcquire never maps them.
		dispatchEvent(CallAgentFlags.SETTINGS);
		dispatchEvent(CallAgentFlags.DIRECTORIES);
		dispatchEvent(CallAgentFlags.MESSAGES);
		dispatchEvent(CallAgentFlags.INFO);
		
		/*
		 * Remove the key mapping
		 */
		dispatchEvent(CallAgentKeys.CALL_KEY);
		dispatchEvent(CallAgentKeys.LINE_KEY);
		
		/*
		 * Key group icons
		 */
		dispatchEvent(CallAgentKeyGroup.KEY_1);
		// The five group keys are cleared last, mirroring the end of onFirstAcquire.
		dispatchEvent(CallAgentKeyGroup.KEY_2);
		dispatchEvent(CallAgentKeyGroup.KEY_3);
		dispatchEvent(CallAgentKeyGroup.KEY_4);
		dispatchEvent(CallAgentKeyGroup.KEY_5);
	}
}
