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
		// The icons are mapped only on the first acquire, and onLastRelease removes them again, so
		// the mapping exists while at least one holder keeps it.
		mapIcon(TimedFeature.TYPE_FLAG, SkinResources.iconMessageWaiting);
		
		/*
		 * Call states
		 */
		mapIcon(CallState.CLAIMED, SkinResources.iconOffHook);
        // Several call states share one icon; for example, DIALING, PROCEEDING and RINGOUT all
        // show iconOffHook.
        mapIcon(CallState.CONNECTED, SkinResources.iconConnected);
        mapIcon(CallState.DIALING, SkinResources.iconOffHook);
        mapIcon(CallState.INACTIVE, SkinResources.iconOnHook);
        mapIcon(CallState.LOCAL_HOLD, SkinResources.iconHold);
        mapIcon(CallState.OFFHOOK_STATE, SkinResources.iconOffHook);
        mapIcon(CallState.PROCEEDING, SkinResources.iconOffHook);
        mapIcon(CallState.REMOTE_HOLD, SkinResources.iconHold);
        mapIcon(CallState.REMOTE_IN_USE, SkinResources.iconInUse);
        mapIcon(CallState.RINGIN, SkinResources.iconRinging);
        mapIcon(CallState.RINGOUT, SkinResources.iconOffHook);
        mapIcon(CallState.HOLD_REVERTED, SkinResources.iconHoldReverting);
		mapIcon(CallState.WHISPER, SkinResources.iconWhisper);
		
		/*
		 * Add the states of the line and the call
		 */
		mapIcon(CallAgentLineItem.LINE_ON, SkinResources.radioOnImage);
		mapIcon(CallAgentLineItem.LINE_OFF, SkinResources.radioOffImage);
		mapIcon(CallAgentLineItem.CALL_ON, SkinResources.radioOnImage);
		mapIcon(CallAgentLineItem.CALL_OFF, SkinResources.radioOffImage);
		mapIcon(CallAgentLineItem.PRIORITY, SkinResources.highestPriorityIcon);
		
		/*
		 * Add the services mapping to the services icon
		 */
		mapIcon(CallAgentFlags.SERVICES, SkinResources.servicesIcon);
		
		/*
		 * Add the key mapping
		 */
		mapIcon(CallAgentKeys.CALL_KEY, SkinResources.radioOffImage);
		mapIcon(CallAgentKeys.LINE_KEY, SkinResources.radioOnImage);
		
		/*
		 * Key group icons
		 */
		mapIcon(CallAgentKeyGroup.KEY_1, SkinResources.genericFeatureIcon);
		mapIcon(CallAgentKeyGroup.KEY_2, SkinResources.mobilityIcon);
		mapIcon(CallAgentKeyGroup.KEY_3, SkinResources.holdPlkIcon);
		mapIcon(CallAgentKeyGroup.KEY_4, SkinResources.conferenceIcon);
		mapIcon(CallAgentKeyGroup.KEY_5, SkinResources.transferIcon);
	}

	@Override
	protected void onLastRelease()
	{
		clearIcon(TimedFeature.TYPE_FLAG);
		
		/*
		 * Call states
		 */
		clearIcon(CallState.CLAIMED);
		clearIcon(CallState.CONNECTED);
		clearIcon(CallState.DIALING);
		clearIcon(CallState.INACTIVE);
		clearIcon(CallState.LOCAL_HOLD);
		clearIcon(CallState.OFFHOOK_STATE);
		clearIcon(CallState.PROCEEDING);
		clearIcon(CallState.REMOTE_HOLD);
		clearIcon(CallState.REMOTE_IN_USE);
		clearIcon(CallState.RINGIN);
		clearIcon(CallState.RINGOUT);
		clearIcon(CallState.HOLD_REVERTED);
		clearIcon(CallState.WHISPER);
		
		/*
		 * Remove the states of the line and the call
		 */
		clearIcon(CallAgentLineItem.LINE_ON);
		clearIcon(CallAgentLineItem.LINE_OFF);
		clearIcon(CallAgentLineItem.CALL_ON);
		clearIcon(CallAgentLineItem.CALL_OFF);
		clearIcon(CallAgentLineItem.PRIORITY);
		
		/*
		 * Remove the services mappings
		 */
		clearIcon(CallAgentFlags.SERVICES);
		
		// FLAG_G to FLAG_J are cleared here although onFirstAcquire never maps them.
		clearIcon(CallAgentFlags.FLAG_G);
		clearIcon(CallAgentFlags.FLAG_H);
		clearIcon(CallAgentFlags.FLAG_I);
		clearIcon(CallAgentFlags.FLAG_J);
		
		/*
		 * Remove the key mapping
		 */
		clearIcon(CallAgentKeys.CALL_KEY);
		clearIcon(CallAgentKeys.LINE_KEY);
		
		/*
		 * Key group icons
		 */
		clearIcon(CallAgentKeyGroup.KEY_1);
		clearIcon(CallAgentKeyGroup.KEY_2);
		clearIcon(CallAgentKeyGroup.KEY_3);
		clearIcon(CallAgentKeyGroup.KEY_4);
		clearIcon(CallAgentKeyGroup.KEY_5);
	}
}
