package callagent;

import cip.props.IPropertyListener;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

/**
   Keeps the call features in step with the property
device.callagent.callfeaturesenabled and with the push URIs "AppEnable:" and
"AppDisable:".

   While started, a property listener and a push listener are attached to the
event source, and the current value of the property is handed to the
CallManager.
*/

final class CallFeaturesManager
{
    // singleton

    private static CallFeaturesManager instance;

    static {
	// The instance is created eagerly when the class loads, so getInstance never returns null.
	instance = new CallFeaturesManager();
    }

    // members

    private MessageQueueManager eventSource;
    private MessageHandler callFeaturesListener;
    private MessageHandler pushHandle;
    private UriRegistration enableNotifier;
    private UriRegistration disableNotifier;
    private boolean initialized = false;

    /**
       Creates a new instance of CallFeaturesManager.
    */

    private CallFeaturesManager()
    {
    }

    /**
       gets the one and only instance of this class
    */

    static CallFeaturesManager getInstance()
    {
	return instance;
    }


    /**
       starts this class; does nothing if it is already started.
    */

    void start(MessageQueueManager eventSource)
    {
	if (!initialized)
	{
	    // The flag is set before anything is attached, so a repeated start returns at once and
	    // does not register listeners twice.
	    initialized = true;

	    this.eventSource = eventSource;

	    CallAgentListener4 listener = new CallAgentListener4(this);

	    // Both handles wrap the same CallAgentListener4. Property changes and pushed URIs
	    // therefore reach one listener.
	    callFeaturesListener = eventSource.attachDevice(new IPropertyListener.Dispatcher(listener), IPropertyListener.family);
	    pushHandle = eventSource.attachDevice(new UriListenerSink(listener), UriListener.family);

	    // Both URI registrations go through the push handle, which is cast to UriListener.
	    enableNotifier = new UriRegistration((UriListener) pushHandle, "AppEnable:");
	    disableNotifier = new UriRegistration((UriListener) pushHandle, "AppDisable:");

	    // listen for changes of callfeaturesenabled and apply its current value

	    CallFeaturesProperty property = (CallFeaturesProperty)
		SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");

	    property.addListener((IPropertyListener) callFeaturesListener);
	    // The current value is applied at start so the features match the property before any
	    // change event arrives.
	    CallManager.getInstance().setCallEnabled(0, property.getValue());
	}
    }

    /**
       stops this class; does nothing if it is not started.
    */

    void stop()
    {
	if (initialized)
	{
	    initialized = false;

	    eventSource.detachDevice(callFeaturesListener);
	    eventSource.detachDevice(pushHandle);

	    // The property may be gone by the time stop runs, so the listener is removed only if the
	    // property still exists.
	    if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled"))
	    {
		SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled").removeListener((IPropertyListener) callFeaturesListener);
	    }

	    enableNotifier.unregister();
	    disableNotifier.unregister();
	}
    }
}
