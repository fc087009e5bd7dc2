/*
 * Controls video handling for the module. start and stop set the running flag that VieoCall checks
 * and enable or disable the controller. register attaches a control device, announces it to the
 * sink as a created line, and subscribes to call-state requests. Lines are kept by Integer id and
 * calls by the integer value of their id. onCallActive ends a known call and onCallIdle answers
 * one.
 */
package cip.vieo;

import callagent.CallAgentId;
import callagent.CallAgentRequest;
import callagent.CallAgentSessionListener;
import callagent.CallIdentity;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CtiResult;
import callagent.RingerSinkAdapter;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

final class VieoProxy implements CallStateListener, VieoControl {
	
	private final VieoSink sink;
	private MessageHandler proxyListener;
	private MessageHandler callListener;
	private CallAgentSessionListener callManager;
	private MessageQueueManager dispatcher;
	private final VieoOverview controller;
	private final Hashtable lineMap = new Hashtable();
	private final Hashtable callMap = new Hashtable();
	protected boolean running = false;
	private IPropertyListener propertyListener = new VieoPropertyListener(this);
	
	public VieoProxy(VieoOverview controller, VieoSink sink, MessageQueueManager context) {	
		this.controller = controller;
		this.sink = sink;
		this.dispatcher = context;
		if( VieoLog.isLevelEnabled(LogLevel.INFO))VieoLog.consoleLogger.logWarning(this.getClass().getName(), "?", "Vieo Proxy created");
	}
	
	public void start() {
		// start enables the controller before events are accepted, and stop blocks events before
		// the controller is disabled.
		this.controller.enable();
		running = true;
	}

	public void stop() {
		running = false;
		this.controller.disable();
	}

	public void traceMessage(int lineId, String msg) {
		
		// callManager is set only in register, so this needs register to have run. Unknown line
		// ids do nothing.
		if(findLine(new Integer(lineId)) != null)
			callManager.dialOnCall(lineId, msg);
	}

	public void onCallActive(CallAgentId id) {
		VieoCall call = (VieoCall) findCall(id);
		if (call != null) {
			call.deactivate();
		}
	}

	public void onCallIdle(CallAgentId id) {
		VieoCall call = (VieoCall) findCall(id);
		if (call!= null) call.activate();
		else return;
	}

	public void onStateChanged(CtiResult result, CallIdentity identity, CallState localState, String param)
	{
		if (result == CtiResult.OK)
		{
		 } 
	    else if ( (result == CtiResult.BUSY) || (result == CtiResult.BUSY_CODE) )
		{
		}
	}

	protected void register() {
		proxyListener = dispatcher.attachDevice(new VieoControlSink(this), VieoControl.factory);
		// The handler returned by attachDevice must also be a VieoProxy2 for this cast to succeed.
		sink.lineCreated((VieoProxy2) this.proxyListener);
		callListener= dispatcher.attachDevice(new RingerSinkAdapter(this), CallStateListener.FAMILY);
		callManager= (CallAgentSessionListener) SystemManager.getService(CallAgentSessionListener.class).getInterface(CallAgentSessionListener.class);
		callManager.addExternalAppListener((CallAgentRequest) callListener); 
	}
	
	protected void unregister() {
		// This drops the lines and calls without unregistering them; disposeAll is what
		// unregisters them.
		callMap.clear();
		lineMap.clear();
		sink.lineDisposed((VieoProxy2) this.proxyListener);	
		dispatcher.detachDevice(proxyListener);
		callManager.removeExternalAppListener((CallAgentRequest) callListener);
		dispatcher.detachDevice(callListener);
	}

	/**
	 * Lines are unregistered first, and each line unregisters its own calls. Then the calls held
	 * here are unregistered and both maps are cleared.
	 */
	protected void disposeAll() {	
		Enumeration lineEnum = this.lineMap.elements();
		while(lineEnum.hasMoreElements()) {
			VieoLine line = (VieoLine) lineEnum.nextElement();
			if(line != null) line.unregister();
		}
		Enumeration callEnum = this.callMap.elements();
		while(callEnum.hasMoreElements()) {
			VieoCall call = (VieoCall) callEnum.nextElement();
			if(call != null) call.unregister();
		}
		lineMap.clear();
		callMap.clear();
	}

	protected void addLine(Integer lineId, VieoLine line) {
		// The line registers before it becomes findable, so traceMessage only reaches registered
		// lines.
		line.register();
		lineMap.put(lineId, line);		
	}
	
	public void removeLine(Integer lineId) {		
		VieoLine line = (VieoLine) findLine(lineId);
		if(line!= null) {
			 lineMap.remove(lineId);
			 line.unregister();		 
		}
	}
	
	VieoLine findLine(Integer lineId) {
		if ( lineMap.containsKey(lineId) )		
			{	return (VieoLine) lineMap.get(lineId);
			}
		 else return null;
	}

	protected void addCall(CallAgentId callId, VieoCall call) {
		// Keying by intValue means ids with equal integer values share an entry. For example, two
		// ids of value 42 map to one slot, and the later call replaces the earlier one.
		callMap.put(new Integer(callId.intValue()), call);		
	}

	public void removeCall(CallAgentId callId) {	
		VieoCall call = findCall(callId);
		if(call!= null) 
			{                        
			callMap.remove(new Integer(callId.intValue()));		 
			}
	}
	
	private VieoCall findCall(CallAgentId callId) {
		if ( callMap.containsKey(new Integer(callId.intValue())) )
			{	return (VieoCall) callMap.get(new Integer(callId.intValue()));
			}
		 else return null;
	}
}
