/*
 * Shows a call item on a sidecar through the SidecarControl service. Activation writes the label
 * and lamp value 9 at the one-based line position. The item listens on two sidecar online
 * properties with one shared listener, added in the constructor and removed in onStop.
 */
package cip.callui.overview;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.SidecarControl;
import cip.sys.SystemManager;

public final class SidecarCallItem extends DynamicCallView
{
	/**
	 * Computed once from the maximum number of speed dials and shared by all instances.
	 */
	final static int deviceSlot = ConfigLimits.getMaxSpeedDials();
	final SidecarControl sidecar;
	private BooleanProperty onlinePropertyA;
	private BooleanProperty onlinePropertyB;

	int pendingCount;
	int lastState;

	int deviceIndex;

	public SidecarCallItem(Feature owner, int index)
	{
		super(owner, index);

		sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
		deviceIndex = index;

		// Both online properties share one listener, so it must be removed from each in onStop.
		onlinePropertyA = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
		onlinePropertyA.addListener(onlineListener);
		onlinePropertyB = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
		onlinePropertyB.addListener(onlineListener);
	}

	//-------------------------------------------------------------------------
	// ### commands


	@Override
	protected void onActivateCore()
	{
		// The sidecar position is one-based, so line index 0 is sent as 1.
		sidecar.showText(getLineIndex() + 1, getLabel(), false, false, false);
		sidecar.setLamp(getLineIndex() + 1, 9);
	}

	@Override
	protected void onDataChanged()
	{
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if(onlinePropertyA != null)
		{
			onlinePropertyA.removeListener(onlineListener);
		}

		if(onlinePropertyB != null)
		{
			onlinePropertyB.removeListener(onlineListener);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private IPropertyListener onlineListener = new SidecarStateListener2(this);
}
