/*
 * Feature for one call whose per-call state lives in a CallFeatureData stored as the feature's
 * data: identity, call id, precedence values, refusal and enabled flags, alert details and timer.
 * Package code sets these values, and the public getters read them back. Invoking the feature
 * shows call statistics while help is showing and otherwise calls invokeFor(0). Change notices are
 * suppressed while the call is marked refused.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.mmgr.CallStatsFeature;
import cip.sys.SystemManager;

public final class CallFeature2
	extends Feature
{
	private ItemIndexListener listener= null;
	
	/**
	 * Used only by copy(), which fills in the fields through copyTo.
	 */
	private CallFeature2()
	{
	}

	CallFeature2(String name)
	{
		// Each feature starts in the INACTIVE state with its own fresh CallFeatureData.
		super(name,false, CallState.INACTIVE.getValue(), new CallFeatureData());
	}
	
	void setListener(ItemIndexListener listener)
	{
		this.listener= listener;
	}
	
	public void invoke()
	{
		if (SystemManager.getHelpManager().isShowing())
		{
			// While help is showing, a CallStatsFeature is invoked in place of this call.
			new CallStatsFeature().invoke();
		}
		else
			invokeFor(0);
	}
	
	public void performInvoke(int keyIndex)
	{
		if (listener!=null) listener.onItemSelected(this,keyIndex);
	}
	
	void setCallback(CallType callType)
	{
		// A new CallIdentity replaces the old one, keeping the old address and name and using the
		// new call type.
		CallIdentity callData= ((CallFeatureData)getData()).identity;
		((CallFeatureData)getData()).identity= new CallIdentity(callType, callData.address, callData.name);
	}

	public CallType getCallback()
	{
		return ((CallFeatureData)getData()).identity.state;
	}
	
	/**
	 * Returns the identity's address pair.
	 */
	public StringPair getCallbackState()
	{
		return ((CallFeatureData)getData()).identity.address;
	}
	
	public StringPair getName()
	{
		return ((CallFeatureData)getData()).identity.name;
	}
	
	void setCallState(CallIdentity callData)
	{
		((CallFeatureData)getData()).identity= callData;
	}
	
	public CallIdentity getCallState()
	{
		return ((CallFeatureData)getData()).identity;
	}
	
	void setCallTimer(CallId callTimer)
	{
		((CallFeatureData)getData()).callId= callTimer;
	}
	
	public CallId getCallTimer()
	{
		return ((CallFeatureData)getData()).callId;
	}
	
	void setPrecedence(AuthenticationState precedence)
	{
		((CallFeatureData)getData()).precedence= precedence;
	}
	
	public AuthenticationState getPrecedence()
	{
		return ((CallFeatureData)getData()).precedence;
	}
	
	void setOverridePrecedence(AuthenticationState precedence)
	{
		((CallFeatureData)getData()).overridePrecedence= precedence;
	}
	
	public AuthenticationState getOverridePrecedence()
	{
		return ((CallFeatureData)getData()).overridePrecedence;
	}
	
	void setCallRefused(boolean callRefused)
	{
		((CallFeatureData)getData()).callRefused= callRefused;
	}
	
	public boolean isCallRefused()
	{
		return ((CallFeatureData)getData()).callRefused;
	}
	
	void setEnabled2(boolean enabled)
	{
		((CallFeatureData)getData()).enabled= enabled;
	}
	
	public boolean isEnabled2()
	{
		return ((CallFeatureData)getData()).enabled;
	}
	
	void setAlertInfo(Precedence alertInfo)
	{
		((CallFeatureData)getData()).alertInfo= alertInfo;
	}
	
	public Precedence getAlertInfo()
	{
		return ((CallFeatureData)getData()).alertInfo;
	}
	
	void setAlertPrecedence(StringPair alertPrecedence)
	{
		((CallFeatureData)getData()).alertPrecedence= alertPrecedence;
	}
	
	public StringPair getAlertPrecedence()
	{
		return ((CallFeatureData)getData()).alertPrecedence;
	}
	
	void setPendingPrecedence(StringPair pendingPrecedence)
	{
		((CallFeatureData)getData()).pendingPrecedence= pendingPrecedence;
	}
	
	public StringPair getPendingPrecedence()
	{
		return ((CallFeatureData)getData()).pendingPrecedence;
	}
	
	public void changed()
	{
		// A refused call raises no change notification; in every other case the base behaviour
		// runs.
		if (!isCallRefused())
			super.changed();
	}

	void setTimer(CallTimer timer)
	{
		((CallFeatureData)getData()).timer= timer;
	}
	
	public CallTimer getTimer()
	{
		return ((CallFeatureData)getData()).timer;
	}
	
	public Feature copy()
	{
		return copyTo(new CallFeature2());
	}

	protected Feature copyTo(Feature copy)
	{
		// The base copies the Feature fields, and the listener is copied here because it belongs
		// to this class.
		CallFeature2 callItem= (CallFeature2)super.copyTo(copy);

		callItem.setListener(listener);

		// Returns the same object it was given, so copy() yields a CallFeature2.
		return copy;
	}
}
