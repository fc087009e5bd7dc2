/*
 * Listens for property changes and URI invocations on behalf of a CallFeaturesManager. A change to
 * the property "device.callagent.callfeaturesenabled" sets the audio route from its value, and an
 * "AppEnable:" or "AppDisable:" URI enables or disables the numbered call. Each URI is then
 * answered with a "Success" entry.
 */
package callagent;

import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.PendingRequest;
import cip.push.UriListener;

final class CallAgentListener4
	implements IPropertyListener, UriListener
{
	final CallFeaturesManager owner;
	
	CallAgentListener4(CallFeaturesManager owner)
	{
		this.owner= owner;
	}
	
	public void propertyChanged(Property property) 
	{
		if (property.getName().equals("device.callagent.callfeaturesenabled"))
		{
			CallAgent.setAudioRoute(((CallFeaturesProperty)property).getValue());
		}
	}
	
	public void propertyAdded(Property property)
	{
	}
	
	public void propertyRemoved(Property property)
	{
	}

	public void invokeUri(String uri, PendingRequest pendingRequest)
	{
		if (uri.startsWith("AppEnable:") || uri.startsWith("AppDisable:"))
		{
			// The call id is the text after the last colon, so "AppEnable:12" gives 12;
			// non-numeric text throws NumberFormatException before any reply is added.
			int callId= Integer.parseInt(uri.substring(uri.lastIndexOf(':')+1));
			
			CallManager.getInstance().ensureCall(callId);
			
			CallManager.getInstance().setCallEnabled(callId, uri.startsWith("AppEnable:"));
		}

		pendingRequest.addEntry(uri, "Success", 0);
	}
	
	/**
	 * The priority is not used; the URI is only acknowledged.
	 */
	public void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest)
	{
		pendingRequest.addEntry(uri, "Success", 0);
	}
}
