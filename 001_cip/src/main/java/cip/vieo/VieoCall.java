/*
 * Tracks one call's state and feature info and forwards changes to the VieoSink, but only while
 * the owning proxy is running. It also drives the call through CallAgentEvents, where activate
 * selects ANSWER and deactivate selects END. register attaches a dispatcher device and adds it as
 * a sender, and unregister removes both. unregister relies on the handler stored by register.
 */
package cip.vieo;

import cip.app.Feature;
import callagent.CallAgentEvents;
import callagent.CallAgentMessageDispatcher;
import callagent.CallEventListener;
import callagent.CallEventSender3;
import callagent.CallFeature;
import callagent.CallFeature2;
import callagent.CallIdentifier;
import callagent.CallState;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;

final class VieoCall implements CallEventListener {
	
	private StringBuffer buffer = new StringBuffer(24);
	
	private MessageQueueManager dispatcher;
	private MessageHandler callListener;
	private CallAgentEvents callControl;
	private VieoSink sink;
	private VieoProxy proxy;
	protected CallIdentifier call;
	private CallState callState = CallState.INACTIVE;
	private CallFeature2 callInfo;

	VieoCall(CallIdentifier call, CallAgentEvents controls, MessageQueueManager context, VieoSink sink, VieoProxy proxy) {      
     this.callControl = controls;
     this.dispatcher = context;
     this.sink = sink;
     this.proxy = proxy;
     this.call = call;
	}
	
	protected void setCall(CallIdentifier callId) {
		this.call = callId;
	}
	
	/**
	* Send new call state if changed.
	**/
	private void updateCallState(CallState callStateNew) { 
		// The state starts as INACTIVE, so an initial INACTIVE report sends nothing. Only a real
		// change reaches the sink.
		if (!this.callState.equals(callStateNew)) {
			this.sink.callStateChanged(this.call, callStateNew);
			this.callState = callStateNew; 
		}
	}

	private void updateCallInfo(CallFeature2 feature) {
	
		// Info is sent the first time any feature arrives, whenever the stored state is not
		// INACTIVE, or when the feature differs. While a call is active, even an identical feature
		// is re-sent.
		if (this.callInfo == null || 	!this.callState.equals(CallState.INACTIVE) || !this.callInfo.equals(feature)) {	
	    	this.sink.callInfoChanged(this.call, feature);	
	    	this.callInfo = feature;
		}
	}
	
	/**
	 * @see CallEventListener#onFeatureChanged(CallIdentifier,Feature)
	 */	
	public void onFeatureChanged(CallIdentifier call, Feature feature) {
		
		if (this.proxy.running) {
			// The state is updated before the info, so the sink sees callStateChanged first. The
			// cast throws ClassCastException for a Feature that is not a CallFeature2.
			CallState newState = CallState.fromValue(feature.getState());
			updateCallState(newState);
			CallFeature2 callFeature = null;
			callFeature = (CallFeature2) feature;
			updateCallInfo(callFeature);
		}
		else {
			return;
		}
	}

	protected void activate() {       
		this.callControl.onItemSelected(CallFeature.ANSWER, 0);
	}

	protected void deactivate() {
		this.callControl.onItemSelected(CallFeature.END, 0);
	}
	
	protected void register() {
		// The dispatcher wraps this call in a CallAgentMessageDispatcher, and the returned handler
		// is registered as a CallEventSender3. unregister removes that same handler.
		this.callListener = this.dispatcher.attachDevice(new CallAgentMessageDispatcher(this), CallEventListener.family);		
		this.callControl.addSender((CallEventSender3) this.callListener);
	}

	protected void unregister() {
		this.callControl.removeSender((CallEventSender3) this.callListener);
		this.dispatcher.detachDevice(callListener);
	}
	
	public void onIndicatorChanged(CallIdentifier call, boolean state) {	
		
	}
	
	public void onIncomingCall(CallIdentifier call, String display) {
		
	}

	public void onFeatures(CallIdentifier call, Feature[] list) {
		
	}
	
	public void onCallStarted(CallIdentifier call) {
		
	}
	
	public void onCallUpdated(CallIdentifier call) {
		
	} 

	public void onDigit(CallIdentifier call, char digit) {
		
	}
	
	public void onCallEnded(CallIdentifier call) {
		
	}
}
