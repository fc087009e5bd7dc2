package cip.callui.overview;

import cip.callui.CallUiLog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Same checks as SidecarStateListener, but it refreshes the page and ignores a sidecar going
 * offline.
 */
class SidecarLineListener implements IPropertyListener {

	final SidecarAddonPage linelist;

	SidecarLineListener(SidecarAddonPage listview) {
		this.linelist = listview;
	}

	/**
	 * Get called if the property changes.
	 *
	 * @param property the property that has changed
	 */
	@Override
	public void propertyChanged(Property property) {
		String propertyName = property.getName();
		if (propertyName.equals("device.settings.sidecar.online.1"))
		{
			boolean online = ((BooleanProperty)property).getValue();
			if (online)
			{
				try 
				{
					this.linelist.addon1Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue();
				} catch (PropertyException e) 
				{
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.debug(getClass().getName(), "?", e.getMessage());
					}
				}
				// Check if we have to do anything. If not, then we don't need to set the focus
				if ((((this.linelist.pageIndex + 1) > this.linelist.maxLines)) &&
						((this.linelist.pageIndex + 1) < (this.linelist.maxLines + 1 + this.linelist.addon1Line)))
				{
					this.linelist.refreshIfActive();
				}
			}
		}
		else if (propertyName.equals("device.settings.sidecar.online.2"))
		{
			boolean online = ((BooleanProperty)property).getValue();
			if (online)
			{
				try 
				{
					this.linelist.addon2Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue();
				} catch (PropertyException e) 
				{
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.debug(getClass().getName(), "?", e.getMessage());
					}
				}
				// Check if we have to do anything. If not, then we don't need to set the focus
				if ((((this.linelist.pageIndex + 1) > (this.linelist.maxLines + this.linelist.addon1Line))) &&
					((this.linelist.pageIndex + 1) < (this.linelist.maxLines + this.linelist.addon1Line + this.linelist.addon2Line + 1)))
				{
					this.linelist.refreshIfActive();
				}
			}
		}
	}

	/**
	 * Get called if the property gets removed by the properties management.
	 *
	 * @param property the property that was removed
	 */
	@Override
	public void propertyRemoved(Property property) {}

	/**
	 * Get called if the property is added to the properties management.
	 *
	 * @param property the property that was added
	 */
	@Override
	public void propertyAdded(Property property) {}
}
