/*
 * Base for loadable modules, moving each through CREATED, PRELOADING, LOADING, LOADED, UNLOADING
 * and UNLOADED. preload must come first: it builds the message queue manager, attaches the unload
 * handler, records the names and runs onPreload. load then runs onLoad, and unload runs onUnload,
 * whose default finishes at once through unloaded(). Each state change is announced to registered
 * ModuleStateListeners. The module also keeps a list of its running SystemThreads and looks up
 * parameters under its short name.
 */
package cip.sys;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;

import java.util.Vector;

public abstract class SystemModule implements ListenerHost, MessageSink, ServiceLocator {
	
	public static final String
		PARAMETER_BASE_PREFIX = "device.system.modules.",
		PARAMETER_BASE_SUFFIX = ".params.";

	public static final int 
		CREATED = 0,
		PRELOADING = 1,
		LOADING = 2,		
		LOADED = 3,
		UNLOADING = 4,
		UNLOADED = 5;
		
	private final ListenerRegistry	listenerManager = new ListenerRegistry(ModuleStateListener.class);					
	static final int DEFAULT_QUEUE_SIZE = 10;
		
	private String shortName;
	private String descriptiveName;
	private int moduleId;
	private MessageQueueManager messageQueueManager;
	private int state;
	private Unloadable moduleInterface;
	/**
	 * SystemThreads currently running for this module, added and removed by the threads
	 * themselves; every access locks the vector.
	 */
	private final Vector threads = new Vector();
	
	public SystemModule() {
		setState(CREATED);
	}
	
	protected int getInitialQueueLength() {
		return SystemManager.getDefaultPriority();
	}
	
	protected int getQueuePriority() {
		return 5;
	}
	
	protected boolean getQueueResizable() {
		return true;
	}
	
	protected boolean getUsesSystemQueue() {
		return false;
	}
	
	protected MessageSink getGlobalSink(MessageFamily msgType) {
		return null;
	}
	
	public final int getModuleId() {
		return moduleId;
	}
	
	/**
	 * Only the Unloadable interface is offered, and it stays null until preload attaches it; any
	 * other class gives null.
	 */
	public Service getInterface(Class serviceClass) {
		Service service = null;
		if(serviceClass.equals(Unloadable.class))
			service = moduleInterface;
		return service;
	}
				
	public final String getShortName() {
		return shortName;
	}
	
	public String getDescriptiveName() {
		return descriptiveName;		
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Only a LOADED module starts unloading; in any other state the call does nothing. An onUnload
	 * override that defers its work must later call unloaded(), or the module stays UNLOADING.
	 */
	public void unload() {
		if(state == LOADED) {
			setState(UNLOADING);
			
			onUnload();
		}
	}
	
	/**
	 * Returns a snapshot, so threads that start or exit afterwards don't change the caller's
	 * array.
	 */
	public SystemThread[] getThreads() {
		SystemThread ret[];
		synchronized(threads) {
			ret = new SystemThread[threads.size()];
			threads.copyInto(ret);
		}
		return ret;
	}
	
	void threadStarted(SystemThread thread) {
		synchronized(threads) {
			threads.addElement(thread);
		}
	}
	
	void threadExited(SystemThread thread) {
		synchronized(threads) {
			threads.removeElement(thread);
		}
	}
	
/**********************************
*
*	MessageSink implementation
*
**********************************/	
	public void sinkMessage(Message message) {
	}

/**********************************
*
*   ListenerHost methods
*
**********************************/
	public void addListener(Service listener, Class listenerClass) {
		listenerManager.addListener(listener, listenerClass);
	}
	
	public void removeListener(Service listener, Class listenerClass) {
		listenerManager.removeListener(listener, listenerClass);
	}
	
/**********************************
*
*	Member methods
*
**********************************/
			
	public void addListener(ModuleStateListener l) {
		listenerManager.addListener(l, ModuleStateListener.class);
	}
	
	public void removeListener(ModuleStateListener l) {
		listenerManager.removeListener(l, ModuleStateListener.class);
	}
	
	public String toString() {
		return "\"" + descriptiveName + "\"/" + shortName + "(" + moduleId + ")";
	}
	
	protected boolean onPreload() {
		return true;
	}
	
	protected boolean onLoad() {
		return true;
	}
	
	protected void onUnload() {
		unloaded();
	}
	
	/**
	 * Finishes only from UNLOADING, so a second call, or one after a refused preload or load, does
	 * nothing. The queue is cleared before listeners hear UNLOADED.
	 */
	protected void unloaded() {		
		if(state == UNLOADING) {
			messageQueueManager.clear();
			setState(UNLOADED);
		}
	}
	
	protected ListenerRegistry getListenerManager() {
		return listenerManager;
	}
			
	public final MessageQueueManager getQueueManager() {
		return messageQueueManager;
	}
	
	/**
	 * The field is set before listeners run, so a listener calling getState sees the new state.
	 * When called from preload and load, the callbacks run while the module's lock is held.
	 */
	protected final void setState(int state) {
		this.state = state;
		Service listeners[] = 
			listenerManager.getListeners(ModuleStateListener.class);
		int nListeners = listeners.length;
		
		switch(state) {
			case CREATED:
				break;
			case PRELOADING:
				for(int i = 0; i < nListeners; i++)
					((ModuleStateListener)listeners[i]).handleAdd(this);
				break;
			case LOADING:
				for(int i = 0; i < nListeners; i++)
					((ModuleStateListener)listeners[i]).handleRemove(this);
				break;
			case LOADED:
				for(int i = 0; i < nListeners; i++)
					((ModuleStateListener)listeners[i]).handleStart(this);
				break;
			case UNLOADING:
				for(int i = 0; i < nListeners; i++)
					((ModuleStateListener)listeners[i]).handleStop(this);
				break;
			case UNLOADED:		
				for(int i = 0; i < nListeners; i++)
					((ModuleStateListener)listeners[i]).handleUnload(this);
				break;
		}
	}
	
	final boolean preload(int moduleId, String shortName, String descriptiveName) 
	{	
		boolean result = false;
		if(state == CREATED) {
			
			// Create and register the Unloadable interface
			UnloadAdapter adapter = new UnloadAdapter(this);
			
			// A module using the system queue gets a scheduler-backed queue at its queue priority.
			// Otherwise it gets its own queue, with the initial length and resize flag from the
			// overridable getters.
			if(getUsesSystemQueue())
				messageQueueManager = new MessageQueueManager(
						this, 
						shortName, 					
						getQueuePriority());
			else
				messageQueueManager = new MessageQueueManager(
					this, 
					shortName, 
					getInitialQueueLength(), 
					getQueuePriority(),
					getQueueResizable());
					
			// The handler the family creates is cast to Unloadable, so a handler of another type
			// fails here. Calls on it travel through the queue to the UnloadDispatcher.
			moduleInterface = (Unloadable)
				messageQueueManager.attachDevice(
					new UnloadDispatcher(adapter), Unloadable.UNLOAD_FAMILY);
					
			// State is checked again under the lock, so of two racing preload calls only one
			// records the names and runs onPreload.
			synchronized(this) {
				if(state == CREATED) {
					this.moduleId = moduleId;
					this.shortName = shortName;
					this.descriptiveName = descriptiveName;
					setState(PRELOADING);			
					result = onPreload();
					// A refused preload goes straight to UNLOADED, where load and unload both do
					// nothing.
					if(result == false)
						setState(UNLOADED);			
				}
			}
		}
		return result;
	}
	
	final boolean load() {
		boolean result = false;
		// Same double check as preload: load works only after a successful preload, and onLoad's
		// answer chooses LOADED or UNLOADED.
		if(state == PRELOADING) {
			synchronized(this) {
				if(state == PRELOADING) {
					setState(LOADING);
					result = onLoad();						
					if(result == false)
						setState(UNLOADED);
					else
						setState(LOADED);
				}
			}
		}
		return result;
	}
	
	public Property getParameter(String paramName) {
		Property property = null;
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		try {
			// Example: short name net and parameter port give the key
			// device.system.modules.net.params.port. A PropertyException yields null.
			property = pm.getProperty(
				PARAMETER_BASE_PREFIX+shortName+PARAMETER_BASE_SUFFIX+paramName);
		} catch (PropertyException e) {			
		}
		return property;
	}
}
