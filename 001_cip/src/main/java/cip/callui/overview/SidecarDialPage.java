/*
 * Mirrors a feature key on a sidecar add-on module and lights its lamp from the feature's state
 * code. SidecarPageStateListener calls updateRenderer when a module comes online and this page
 * falls in that module's key range. updateRenderer writes the label to key getLineIndex() + 1 and
 * picks a lamp value from the state code. The listener is attached to both online properties in
 * the constructor and removed in onStop.
 */
package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentKeyGroup;
import callagent.CallAgentKeys;
import callagent.CallAgentLineItem;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.SidecarControl;
import cip.sink.BlfStates;
import cip.sys.SystemManager;

/**
 * Entry shown on a sidecar add-on module, with a lamp state for its feature.
 */
final class SidecarDialPage extends DeviceFeatureController										   
{
	int 											pageIndex			= 0;
	/**
	 * Static so that SidecarPageStateListener can offset its key ranges by it without an instance.
	 */
	final static int 											maxLines			= ConfigLimits.getMaxLines();
	final SidecarControl  								sidecar;
	/**
	 * Written by SidecarPageStateListener when the matching module comes online; 0 until then.
	 */
	int addon1Line = 0, addon2Line = 0;		
	private BooleanProperty onlineProperty1, onlineProperty2;
	private IPropertyListener							onlineListener;
	
	SidecarDialPage(Feature controller, int offset)
	{
		super(controller, offset, null);		
		onlineListener = new SidecarPageStateListener(this);
		this.sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
		this.pageIndex = offset;
		
		onlineProperty1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
		onlineProperty1.addListener(onlineListener);
		
		onlineProperty2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
		onlineProperty2.addListener(onlineListener);
	}
	
	
	/**
	 * do the work of updating the icon
	 */
	@Override
	protected void updateRenderer()
	{
		// Stays -1 when the code matches none of the branches below.
		int state = -1;
		// Branches are tested in order and the first matching code wins; for example, a code equal
		// to BlfStates.busyState gives lamp value 10.
		if(getStateCode() == CallAgentLineItem.LINE_OFF.getCode())
		{
			state = 8;
		}
		else if(getStateCode() == CallAgentLineItem.LINE_ON.getCode())
		{
			state = 7;
		}
		else if(getStateCode() == BlfStates.dndState.getCode())
		{
			state = 11;
		}
		else if(getStateCode() == BlfStates.idleState.getCode())
		{
			state = 20;
		}
		else if(getStateCode() == BlfStates.unknownState.getCode())
		{
			state = 12;
		}
		else if(getStateCode() == BlfStates.expiredState.getCode())
		{
			state = 21;
		}
		else if(getStateCode() == BlfStates.busyState.getCode())
		{
			state = 10;
		}
		else if(getStateCode() == CallAgentKeys.CALL_KEY.getCode())
		{
			state = 13;
			
		}
		else if(getStateCode() == CallAgentKeys.LINE_KEY.getCode())
		{
			state = 14;
		}
		else if(getStateCode() == CallAgentKeyGroup.KEY_1.getCode())
		{
			state = 15;
		}
		else if(getStateCode() == CallAgentKeyGroup.KEY_2.getCode())
		{
			state = 16;
		}
		else if(getStateCode() == CallAgentKeyGroup.KEY_3.getCode())
		{
			state = 17;
		}
		else if(getStateCode() == CallAgentKeyGroup.KEY_4.getCode())
		{
			state = 18;
		}
		else if(getStateCode() == CallAgentKeyGroup.KEY_5.getCode())
		{
			state = 19;
		}
		 // The label is sent even when no lamp value matched.
		 sidecar.showText(getLineIndex() + 1,getLabel(), false, false, false);
		 // With state -1 the lamp is left as it was, so an unlisted code changes only the text.
		 if(state >= 0)
			 sidecar.setLamp(getLineIndex() + 1, state);
	}
	
	@Override
	protected void onDataChanged()
	{
		return;
	}

	/**
	 * reheat the renderer
	 */
	@Override
	protected final void onStart()
	{
		super.onStart();
	}

	
	
	@Override
	protected void onStop()
    {
		super.onStop();
		
		 if (onlineProperty1 != null)
				onlineProperty1.removeListener(onlineListener);
		 if (onlineProperty2 != null)
				onlineProperty2.removeListener(onlineListener);
	}
}
