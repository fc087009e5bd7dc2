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
 * Tracks both sidecar online properties; only a sidecar that holds the current page takes focus.
 */
class SidecarStateListener implements IPropertyListener {

	final CallStatusView callview;

	SidecarStateListener(CallStatusView listview) {
		this.callview = listview;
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
					// Read before the range check, which needs the module's line count.
					this.callview.addon1Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue();
				} catch (PropertyException e) 
				{
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.debug(getClass().getName(), "?", e.getMessage());
					}
				}
				// Check if we have to do anything. If not, then we don't need to set the focus
				if ((((this.callview.pageIndex + 1) > CallStatusView.maxSpeedDials)) &&
						((this.callview.pageIndex + 1) < (CallStatusView.maxSpeedDials + 1 + this.callview.addon1Line)))
				{
					this.callview.activeSidecar = 1;
					this.callview.refreshIfActive();
				}
			} else {
				// Focus is reset only when the sidecar going offline is the active one.
				if (!online && (this.callview.activeSidecar == 1))
				{
					this.callview.lastDialed = "";
					this.callview.focusLine = -1;
					this.callview.focusCall = -1;
					this.callview.focusKey = -1;
					this.callview.activeSidecar = 0;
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
					this.callview.addon2Line = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue();
				} catch (PropertyException e) 
				{
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
						CallUiLog.logger.debug(getClass().getName(), "?", e.getMessage());
					}
				}
				// Check if we have to do anything. If not, then we don't need to set the focus
				if ((((this.callview.pageIndex + 1) > (CallStatusView.maxSpeedDials + this.callview.addon1Line))) &&
					((this.callview.pageIndex + 1) < (CallStatusView.maxSpeedDials + this.callview.addon1Line + this.callview.addon2Line + 1)))
				{
					this.callview.activeSidecar = 2;
					this.callview.refreshIfActive();
				}
			} else {
				// The other sidecar has become offline
				if (!online && (this.callview.activeSidecar == 2))
				{
					this.callview.lastDialed = "";
					this.callview.focusLine = -1;
					this.callview.focusCall = -1;
					this.callview.focusKey = -1;
					this.callview.activeSidecar = 0;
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
