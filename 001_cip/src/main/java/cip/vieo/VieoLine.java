/*
 * Manages the calls of one line and links them to the proxy. attach creates and registers a
 * VieoCall per CallIdentifier, and remove unregisters and drops it. deactivate hands a known call
 * to the proxy's call map, and activate removes it from there. register subscribes to the line
 * agent and to the line's property. unregister reverses this and unregisters every call still
 * held.
 */
package cip.vieo;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import callagent.CallAgentController;
import callagent.CallAgentEvents;
import callagent.CallAgentId;
import callagent.CallAgentMessageSink2;
import callagent.CallAgentRequestSender;
import callagent.CallIdentifier;
import callagent.IntegerArrayKey;
import callagent.LineListener;
import callagent.LineProperty;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

final class VieoLine implements ItemIndexListener, CallAgentController {
   
    private final LineListener agent;
    private MessageQueueManager dispatcher;
    private MessageHandler lineListener;
    private VieoSink sink;
    private VieoProxy proxy;
    /**
     * Keys are CallIdentifier objects and values are the registered VieoCall objects.
     */
    private final Hashtable calls = new Hashtable();
    protected int lineId;
    protected String lineName;
    private IPropertyListener propertyListener = new LinePropertyListener(this);;

	/**
	* Constructor.
	*/
	public VieoLine(LineListener agent, MessageQueueManager context, VieoSink sink, VieoProxy proxy,int lineId, String lineName) {
		this.lineId = lineId;
		this.agent = agent;
		this.dispatcher = context;
		this.sink = sink;
		this.proxy = proxy;
		this.lineName = lineName;
		System.out.println("Vieo Line created ");
	}

	/**
	 * @see ItemIndexListener#onItemSelected(Feature, int)
	 */
	public void onItemSelected(Feature feature, int item) { 
		
	}

	/**
	 * @see CallAgentController#callCreated(CallIdentifier, CallAgentEvents)
	 * 
	 */
	public void attach(CallIdentifier call, CallAgentEvents controls) {
		VieoCall vieocall = null;
		// The call is registered with the dispatcher before it is stored, so every stored call is
		// already registered.
		vieocall = new VieoCall(call, controls, this.dispatcher, this.sink, this.proxy);
		vieocall.register();
		this.calls.put(call, vieocall);
	}
  
	/**
	 * @see CallAgentController#callDisposed(CallIdentifier)
	 */
	public void remove(CallIdentifier call) {
		VieoCall currcall = null;
		// Removing from the map before unregistering means a repeated remove for the same call
		// only logs "NOT FOUND".
		currcall = findCall(call);
		if(currcall != null) {
			 this.calls.remove(call);
			 currcall.unregister();
		}
		else if( VieoLog.isLevelEnabled(LogLevel.INFO))VieoLog.consoleLogger.logWarning(this.getClass().getName(), "?", "Vieo Line callDisposed call NOT FOUND!!!");
	}
	
	/**
	 * Returns the call registered on this line, or null
	 */
	private VieoCall findCall(CallAgentId callId) {
		// Lookup uses the id's equals and hashCode against the stored CallIdentifier keys.
		if (this.calls.containsKey(callId))		{ return (VieoCall) this.calls.get(callId);}
		return null;
	}

	/**
	 * @see CallAgentController#callUpdated(CallIdentifier)
	 */
	public void deactivate(CallIdentifier call) {
		VieoCall currcall = this.findCall(call);
		if(currcall != null) { 
			 // The stored identifier is refreshed to the instance passed in, and the proxy then
			 // indexes the call by its integer value so that onCallActive and onCallIdle can find
			 // it.
			 currcall.setCall(call) ; 
			 this.proxy.addCall(call, currcall);
		}
	}

	/**
	 * @see CallAgentController#callRemoved(CallIdentifier)
	 */
	public void activate(CallIdentifier call) {
		// This drops the call only from the proxy's map; the VieoCall stays registered in this
		// line's calls.
		this.proxy.removeCall(call);
	}
	
	/**
	 * @see ItemIndexListener#onStatus(boolean, int, long)
	 */
	public void update(boolean state, int item, long delay) {
		
	}

	/**
	* Register to events from SystemManager and LineLister
	*/
	protected void register() {
		// The returned handler is the sender given to the agent, and the same handler is later
		// removed in unregister.
		lineListener = this.dispatcher.attachDevice(new CallAgentMessageSink2(this), CallAgentController.FAMILY);

		/* Register with lineListener for callController events */
		this.agent.addListener((CallAgentRequestSender)lineListener);

		/* Register with propertyManager for the line property */
		try{
				Property linePropertyMap = SystemManager.getPropertyManager().getProperty(LineProperty.keyForIndex(this.lineId));
				linePropertyMap.addListener(propertyListener);
				// Firing the listener once right away gives it the current property value without
				// waiting for a change.
				propertyListener.propertyChanged(linePropertyMap);
	
		}catch(PropertyException pe){
			// On PropertyException only the property subscription is skipped; the agent
			// registration above stays in place.
			if (VieoLog.isLevelEnabled(LogLevel.DEBUG))VieoLog.consoleLogger.logInfo(this.getClass().getName(), "?", pe.getMessage());
		}
	}
  
  
	/**
	* Unregister from all events.
	*/
	protected void unregister() {
		System.out.println("Vieo Line Dispose ");
		// The handler is removed from the agent before it is detached, then every call is
		// unregistered and the map is cleared.
		this.agent.removeListener((CallAgentRequestSender)lineListener);
		this.dispatcher.detachDevice(lineListener);
		Enumeration callEnum = this.calls.elements();
		while(callEnum.hasMoreElements()) {
			((VieoCall) callEnum.nextElement()).unregister();
		}
		this.calls.clear();
			
		/* Unregister the line property listener */			
		try {
			SystemManager.getPropertyManager().removeListener(propertyListener, LineProperty.keyForIndex(this.lineId));
		}catch(PropertyException PE) {
			if (VieoLog.isLevelEnabled(LogLevel.DEBUG))VieoLog.consoleLogger.logInfo(this.getClass().getName(), "?", PE.getMessage());
		}
	}
  

	/**
	* @see CallAgentController#ready()
	*/
	public void start() {

	}
  

	/**
	* @see CallAgentController#notReady()
	*/
	public void stop() {

	}
  
	/**
	* @see CallAgentController#onKeyChanged(IntegerArrayKey, boolean)
	*/
	public void setFlag(IntegerArrayKey key, boolean state) {

	}
  
	/**
	* @see CallAgentController#onFeatureChanged(Feature)
	*/
	public void featureChanged(Feature feature) {

	}
}
