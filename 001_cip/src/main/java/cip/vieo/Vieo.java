/*
 * Loads the video module. It looks up the call-agent listener and VieoSink services, then builds
 * and initializes a VieoOverview with this module's queue manager. On unload it disposes that
 * controller and then performs the base module unload.
 */
package cip.vieo;

import callagent.CallAgentEventListener;
import cip.logger.LogLevel;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

public final class Vieo extends SystemModule {
	
	private VieoOverview controller;
	
	@Override
	protected boolean onLoad() {
		CallAgentEventListener callAgent = (CallAgentEventListener)SystemManager.getService(CallAgentEventListener.class).getInterface(CallAgentEventListener.class);
		VieoSink sink = (VieoSink)SystemManager.getService(VieoSink.class).getInterface(VieoSink.class);
		if( VieoLog.isLevelEnabled(LogLevel.INFO))VieoLog.consoleLogger.logWarning(getClass().getName(), "?", "Vieo is loaded!!!!!");
		this.controller = new VieoOverview(callAgent, getQueueManager(), sink);
		this.controller.initialize();	
		return true;	
	}
	
	@Override
	protected int getQueuePriority() {
		return 7;
	}
	
	@Override
	protected void onUnload() {
		// The controller is disposed before super.onUnload, so the module's base unload runs after
		// it.
		this.controller.dispose();
		super.onUnload();
		if( VieoLog.isLevelEnabled(LogLevel.INFO))VieoLog.consoleLogger.logWarning(getClass().getName(), "?", "Vieo is unloaded!!!!!");
	}
}
