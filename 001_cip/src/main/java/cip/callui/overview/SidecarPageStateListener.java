/*
 * Reacts to a sidecar module going online by reading that module's deviceline value into the
 * owning SidecarDialPage and refreshing the page when its key falls in that module's range. Going
 * offline and property add or remove events are ignored.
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

class SidecarPageStateListener implements IPropertyListener										   
 {
	final SidecarDialPage 									owner;

	SidecarPageStateListener(SidecarDialPage ownr)	
	  	  { 
			owner = ownr;
		  }
	
	
	@Override
	public void propertyChanged(Property property) {
		String propertyName = property.getName();

		if (propertyName.equals("device.settings.sidecar.online.1")) {
			if(((BooleanProperty) property).getValue() == true)
			{
				try {
					owner.addon1Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
					"device.settings.sidecar.addonmodule" + 1 + ".deviceline")).getValue();
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.log(getClass().getName(), "?", e.getMessage());
					}
				}
				// Key numbers maxLines + 1 through maxLines + addon1Line belong to module 1; with
				// maxLines 6 and addon1Line 12, a pageIndex + 1 of 7 to 18 refreshes.
				if((owner.pageIndex + 1 > SidecarDialPage.maxLines) && (owner.pageIndex + 1 < ((SidecarDialPage.maxLines+1) + owner.addon1Line)))
				{
					owner.updateRenderer();
				}
			}
			
			
		}
		else if(propertyName.equals("device.settings.sidecar.online.2"))
		{
			if(((BooleanProperty) property).getValue() == true)
			{

				try {
					owner.addon2Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
					"device.settings.sidecar.addonmodule" + 2 + ".deviceline")).getValue();
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.log(getClass().getName(), "?", e.getMessage());
					}
				}
				// Module 2's range starts after module 1's, so it uses the last addon1Line read,
				// which is 0 if module 1 was never seen online; with 6, 12 and 12 it covers 19 to
				// 30.
				if((owner.pageIndex + 1 > (SidecarDialPage.maxLines + owner.addon1Line)) && (owner.pageIndex + 1 < ((SidecarDialPage.maxLines+owner.addon1Line) + owner.addon2Line+1)))
				{
					owner.updateRenderer();
				}
				
			}
		}
	}
	@Override
	public void propertyAdded(Property property) {}
	@Override
	public void propertyRemoved(Property property) {}
  
 }
