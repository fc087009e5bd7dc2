/*
 * Mirrors one line on a sidecar add-on module key: on activation it shows the line's label as text
 * on key getLineIndex() + 1 and sets that key's lamp to 6. The constructor registers one
 * SidecarLineListener on both module online properties, and onStop removes it from both.
 */
package cip.callui.overview;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.SidecarControl;
import cip.sys.SystemManager;

/**
 * Entry shown on a sidecar add-on module.
 */
final class SidecarAddonPage extends LineRenderer										   
{
	int 												pageIndex			= 0;
	final int 											maxLines			= ConfigLimits.getMaxLines();
	final SidecarControl  								sidecar;
	int addon1Line = 0, addon2Line = 0;		
	private BooleanProperty onlineProperty1, onlineProperty2;
	private IPropertyListener							onlineListener;
	
	SidecarAddonPage(Feature line, int pageIndex)
	{
		super(line, pageIndex);		
		onlineListener = new SidecarLineListener(this);
		this.sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
		this.pageIndex = pageIndex;		

		onlineProperty1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
		onlineProperty1.addListener(onlineListener);
		onlineProperty2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
		onlineProperty2.addListener(onlineListener);

	}
	
	
	/**
	 * do the work of updating the icon
	 */
	@Override
	protected void onActivateCore()
	{
		 // Text is sent with all three flags false, whatever the entry's state.
		 sidecar.showText(getLineIndex() + 1,getLabel(), false, false, false);
		 // The lamp value is fixed, so this key's lamp does not follow the line's state.
		 sidecar.setLamp(getLineIndex() + 1, 6);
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
		// The base stop runs first, then the listener is detached from both properties.
		super.onStop();
		 if (onlineProperty1 != null)
				onlineProperty1.removeListener(onlineListener);
		 if (onlineProperty2 != null)
				onlineProperty2.removeListener(onlineListener);
	}
}
