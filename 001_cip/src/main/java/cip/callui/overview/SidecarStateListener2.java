/*
 * Applies the same online checks as SidecarPageStateListener to a SidecarCallItem: when a module's
 * online property turns true, it stores that module's deviceline value on the peer and calls
 * peer.onActivateCore if peer.deviceIndex + 1 lies in that module's range. The value for module 1
 * goes into pendingCount and the value for module 2 into lastState.
 */
package cip.callui.overview;

import cip.callui.CallUiLog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

class SidecarStateListener2 implements IPropertyListener										   
 {
	final SidecarCallItem 								peer;

	SidecarStateListener2(SidecarCallItem ownr)	
	  	  { 
			peer = ownr;
		  }
	
	
	@Override
	public void propertyChanged(Property property) {
		String propertyName = property.getName();

		if (propertyName.equals("device.settings.sidecar.online.1")) {
			if(((BooleanProperty) property).getValue() == true)
			{
				try {
					peer.pendingCount = ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
					"device.settings.sidecar.addonmodule" + 1 + ".deviceline")).getValue();
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.log(getClass().getName(), "?", e.getMessage());
					}
				}
				// With deviceSlot 6 and pendingCount 10, a deviceIndex + 1 of 7 to 16 is
				// refreshed.
				if((peer.deviceIndex + 1 > SidecarCallItem.deviceSlot) && (peer.deviceIndex + 1 < ((SidecarCallItem.deviceSlot+1) + peer.pendingCount)))
				{
					peer.onActivateCore();
				}
			}
			
			
		}
		else if(propertyName.equals("device.settings.sidecar.online.2"))
		{
			if(((BooleanProperty) property).getValue() == true)
			{

				try {
					peer.lastState = ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
					"device.settings.sidecar.addonmodule" + 2 + ".deviceline")).getValue();
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.log(getClass().getName(), "?", e.getMessage());
					}
				}
				// Module 2's range follows module 1's, so it uses the last pendingCount stored;
				// with 6, 10 and 10 it covers 17 to 26.
				if((peer.deviceIndex + 1 > (SidecarCallItem.deviceSlot + peer.pendingCount)) && (peer.deviceIndex + 1 < ((SidecarCallItem.deviceSlot+peer.pendingCount) + peer.lastState+1)))
				{
					peer.onActivateCore();
				}
				
			}
		}
	}
	@Override
	public void propertyAdded(Property property) {}
	@Override
	public void propertyRemoved(Property property) {}
  
 }
