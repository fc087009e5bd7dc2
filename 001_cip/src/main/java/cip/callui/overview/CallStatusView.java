package cip.callui.overview;

import cip.app.Feature;
import callagent.CallState;
import cip.cfg.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sidecar.SidecarControl;
import cip.sys.SystemManager;

/**
 * Call entry mirrored on a sidecar add-on module.
 */
public final class CallStatusView extends CallItemPresenter											   
{
	String						lastDialed			= "";
	int lastStateCode = -1;
	int lastServiceType = -1;
	int lastStateValue = -1;
	int showState = 0;
	final SidecarControl  								sidecar;
	int 												pageIndex			= 0;
	final static int 									maxSpeedDials		= ConfigLimits.getMaxSpeedDials();
	int addon1Line = 0, addon2Line = 0;										   
	/** Add-on module holding the focus (0 none), and the focused line, call and key there (-1 none). */
	int activeSidecar = 0, focusLine = -1, focusCall = -1, focusKey = -1;
	private BooleanProperty onlineProperty1, onlineProperty2;
	private IPropertyListener							onlineListener;
	
	public CallStatusView(Feature line, Feature call, int lineIndex)
	{
		super(line, call, lineIndex);	
		// Both add-on online flags are observed so this entry can be pushed again when a module
		// comes online.
		onlineListener = new SidecarStateListener(this);
		this.sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
		this.pageIndex = lineIndex;
		
		onlineProperty1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1");
		onlineProperty1.addListener(onlineListener);
		onlineProperty2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2");
		onlineProperty2.addListener(onlineListener);
		// A module already online before this entry existed is taken as it is now.
		onlineListener.propertyChanged(onlineProperty1);
		onlineListener.propertyChanged(onlineProperty2);
	}
	
	
	@Override
	public void suspend(){}

	
	@Override
	public void resume() {}
	
    // push changed text and state to the sidecar; nothing is shown while no module holding this key is online (activeSidecar 0, set by SidecarStateListener)
    @Override
    protected void onActivateCore()
	{
		// Nothing is sent to the sidecar until its module is online (activeSidecar 1 or 2).
		if(this.activeSidecar == 0) return;
		
		// An empty display text falls back to the name text, which is shown with both flags true.
		if(getLabel().equals(""))
		{
			// The text is sent only when it differs from the last one sent, which avoids repeated
			// sidecar writes.
			if(!lastDialed.equals(getNameText()))
			{
				lastDialed = getNameText();
				 sidecar.showText(getIndex() + 1,lastDialed, true,true, this.isPending());
			}
		} else if(!lastDialed.equals(getLabel()))
		{
			lastDialed = getLabel();
			 sidecar.showText(getIndex() + 1,lastDialed, false,false, this.isPending());
		}
		
		 
		// The icon is resent when the state code, the state value or the service type has changed
		// since the last send.
		if((lastStateCode != this.getStateCode()) || (lastStateValue != this.getStateValue()) || (lastServiceType != this.serviceType))
		{
			lastStateCode = this.getStateCode();
			lastStateValue = this.getStateValue();
			lastServiceType = this.serviceType;
			 sidecar.showIcon(getIndex() + 1, CallState.fromValue(lastStateCode), lastStateValue, lastServiceType);
			 setStateCode(lastStateCode);
		}
			
	}

	@Override
	protected void onDataChanged()
	{
	}

	@Override
	protected final void onStart()
	{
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
