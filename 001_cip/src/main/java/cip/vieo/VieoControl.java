package cip.vieo;

import callagent.CallAgentId;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * <p>Control interface of the vieo proxy.</p>
 */
public interface VieoControl extends Service{

	/**
	 * Shared MessageFamily used when this interface is attached as a device to a dispatcher.
	 */
	MessageFamily factory = new cip.vieo.VieoProxyFactory();
	/**
	 * Start processing call updates
	 */
	public void start();

	/**
	 * Stop processing call updates
	 */
	public void stop();
	
	/**
	 * trace to line
	 */	
	public void traceMessage(int lineId, String msg);
	
	/**
	 * Called for an active call
	 */
	public void onCallActive(CallAgentId id);
	
	/**
	 * Called for an idle call
	 */
	public void onCallIdle(CallAgentId id);
	
}
