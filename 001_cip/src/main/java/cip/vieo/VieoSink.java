package cip.vieo;

import callagent.CallAgentId;
import callagent.CallFeature2;
import callagent.CallState;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Receives line and call notifications from the proxy; VieoMessenger delivers them as messages.
 */
public interface VieoSink extends Service {
	
	/**
	 * The MessageFamily instance associated with this interface
	 */
	MessageFamily factory = new cip.vieo.VieoStubFactory();   
	
	/**
	 * method VieoSink.lineCreated(VieoProxy2 proxy)
	 * method VieoSink.lineDisposed(VieoProxy2 proxy)
	 * method VieoSink.callStateChanged(CallAgentId id, CallState state)
	 * method VieoSink.callInfoChanged(CallAgentId id, CallFeature2 feature)
	 */
	void lineCreated(VieoProxy2 proxy);
	void lineDisposed(VieoProxy2 proxy);
	void callStateChanged(CallAgentId id, CallState state);
	void callInfoChanged(CallAgentId id, CallFeature2 feature);
}
