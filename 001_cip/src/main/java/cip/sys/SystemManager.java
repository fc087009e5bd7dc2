package cip.sys;

import cip.app.ApplicationManager;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.help.InfoController;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceService;
import cip.pool.Condition;
import cip.pool.ObjectFactory;
import cip.pool.ThrowableHandler;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of services, components, modules and schedulers, plus the system state machine.
 */
public final class SystemManager {

	private static final Hashtable serviceRegistry = new Hashtable(16);

	private static final Hashtable componentsByName = new Hashtable(17);

	private static final Vector loadedModules = new Vector(32);

	private static final Hashtable modulesByName = new Hashtable(32);

	private static int moduleCounter;

	private static TimerManager timerManager;

	private static PropertyManagerServices propertyManager;

	private static ApplicationManager applicationManager;

	private static InfoController helpManager;

	/**
	 * List of system modules with names and description. This info is needed in
	 * order to load modules in the correct order.
	 */
	private static final String[][] moduleTable = {
			{ "timermgr", "cip.sys.TimerManager", "Timer Manager" },
			{ "propertymgr", "cip.props.PropertyManager", "Property Manager" },
			{ "reset", "cip.sys.ResetService", "Reset Service" },
			{ "localizationmgr", "cip.l10n.LocalizationManager", "Localization Manager" } };

	private static final String[][] traceModuleTable = {
			{"traceManager", "cip.logger.TraceManagerService", "Trace Manager"},
			{"traceService", "cip.logger.TraceService", "Trace Service"} };

	private static Hashtable schedulers = new Hashtable(8);

	/**
	 * Condition signalled whenever a system state change is requested.
	 * Initially set.
	 */
	static Condition stateNotifier = new Condition(true);

	/**
	 * Condition signalled once the system has completely unloaded. Initially
	 * set.
	 */
	static Condition unloadGate = new Condition(true);

	static private Object stateLock = new Object();

	private static LogService traceService;

	/**
	 * System state: 0 before initialization, 1 upgrade request, 2 restart
	 * request, 3 loaded, 4 unloaded, 5 startup error, 6 shutdown request.
	 */
	static IntegerProperty systemStateProperty = null;

	/**
	 * Condition awaited by a restart of main(); signalled after the system
	 * has unloaded. Initially set.
	 */
	private static Condition restartGate = new Condition(true);

	/** True until main() has been called once. */
	private static boolean firstStart = true;

	/**
	 * Receives status changes from the reset service.
	 */
	private static StatusListener systemStatusListener = new ResetStatusHandler();

	private static StartupModuleLoader mainThread;

	private static ModuleStateListener moduleListener;

	static {
		// This runs in the static initializer so the streams are redirected before any module is
		// loaded.
		ProcessLifecycle.redirectStreams();

		moduleListener = new ModuleStateHandler();
	}

	/**
	 * Writes a message to the trace service, if one is registered.
	 * 
	 * @param msg The message to be logged.
	 */
	public static void logInfo(String msg) {
		if (traceService == null) {
			// The found service is cached in traceService; until one is registered the lookup is
			// repeated on every call.
			traceService = (TraceService) getService(LogService.class);
		}
		if (traceService != null) {
			// Info messages are written at warning level and errors through logTrace; both are
			// dropped while no trace service is registered.
			traceService.logWarning("SystemManager", "n/a", msg);
		}
	}

	/**
	 * Writes an error message to the trace service, if one is registered.
	 * 
	 * @param msg The message to be logged.
	 */
	public static void logError(String msg) {
		if (traceService == null) {
			traceService = (TraceService) getService(LogService.class);
		}
		if (traceService != null) {
			traceService.logTrace("SystemManager", "n/a", msg);
		}
	}

	/**
	 * Returns an integer representing the state of the system.
	 */
	public static int getSystemState() {
		// 0 is returned before initialize has created the state property.
		if (systemStateProperty == null) {
			return 0;
		}
		else {
			return systemStateProperty.getValue();
		}
	}

	private SystemManager() {
	}

	/**
	 * Returns a reference to the system's timer manager.
	 */
	public static TimerManager getTimerManager() {
		return timerManager;
	}

	/**
	 * Sets the timer manager.
	 */
	public static void setTimerManager(TimerManager timerManager) {
		SystemManager.timerManager = timerManager;
	}

	/**
	 * Returns a reference to the system's application manager.
	 */
	public static ApplicationManager getApplicationManager() {
		return applicationManager;
	}

	/**
	 * Sets the application manager.
	 */
	public static void setApplicationManager(ApplicationManager aMgr) {
		applicationManager = aMgr;
	}

	/**
	 * Returns a reference to the system's property manager.
	 */
	public static PropertyManagerServices getPropertyManager() {
		return propertyManager;
	}

	// Other names under which callers reach the property manager.
	public static PropertyManagerServices getInstance() { return propertyManager; }
	public static PropertyManagerServices getProperties() { return propertyManager; }
	public static PropertyManagerServices getPropertyRegistry() { return propertyManager; }
	public static PropertyManagerServices getConfiguration() { return propertyManager; }

	/**
	 * Sets the property manager.
	 */
	public static void setPropertyManager(PropertyManagerServices aMgr) {
		propertyManager = aMgr;
	}

	/**
	 * Returns a reference to the system's help manager.
	 */
	public static InfoController getHelpManager() {
		return helpManager;
	}

	/**
	 * Sets the help manager.
	 */
	public static void setHelpManager(InfoController aMgr) {
		helpManager = aMgr;
	}

	public static int getDefaultPriority() {
		return 64;
	}

	/**
	 * Entry point. Loads the trace modules and starts the module loader
	 * thread. On any call after the first, waits until the previous system has
	 * unloaded.
	 */
	public static void main(String[] strings) {
		if (firstStart) {
			firstStart = false;
		}
		else {
			// A second start blocks until unloadSystem of the previous run signals restartGate.
			restartGate.await();
		}
		loadTraceModules(strings);
		mainThread = new StartupModuleLoader();
		mainThread.start();
	}

	/**
	 * Registers a system service: the supplied locator is associated with the
	 * supplied service type.
	 * 
	 * @param serviceType The class representing the service type.
	 * @param serviceLocator The locator offering the service.
	 */

	public static void registerService(Class serviceType,
			ServiceLocator serviceLocator) {
		// A later registration for the same type replaces the earlier one.
		serviceRegistry.put(serviceType, serviceLocator);
	}

	/**
	 * Removes the registration of a previously registered service.
	 * 
	 * @param serviceType The class representing the service type.
	 */
	public static void unregisterService(Class serviceType) {
		serviceRegistry.remove(serviceType);
	}

	/**
	 * Returns the locator registered for the supplied serviceType, or null if
	 * there is none.
	 */
	public static ServiceLocator getService(Class serviceType) {
		return ((ServiceLocator) serviceRegistry.get(serviceType));
	}

	// Other names under which callers look services up.
	public static ServiceLocator getServiceProxy(Class serviceType) { return getService(serviceType); }
	public static ServiceLocator getProvider(Class serviceType) { return getService(serviceType); }
	public static ServiceLocator getServiceLocator(Class serviceType) { return getService(serviceType); }

	/**
	 * Registers a component queue under its name and allows reservations on
	 * it.
	 */
	public static void registerComponent(ResourceQueue txQueue) {
		componentsByName.put(txQueue.getName(), txQueue);
		txQueue.allowReservations();
	}

	public static void unregisterComponent(ResourceQueue txQueue) {
		componentsByName.remove(txQueue.getName());
		txQueue.shutDown();
	}

	public static ResourceQueue getComponent(String name) {
		return (ResourceQueue) componentsByName.get(name);
	}

	public static SystemModule[] getLoadedModules() {
		SystemModule[] modules;
		// The copy is made under the lock so callers can walk it while modules are added or
		// removed.
		synchronized (loadedModules) {
			modules = new SystemModule[loadedModules.size()];
			loadedModules.copyInto(modules);
		}
		return modules;
	}

	/**
	 * Creates and preloads the module with the given class name.
	 * 
	 * @param name The logical name of the module.
	 * @param className The class name of the module's implementation.
	 * @param text The text name of the module (e.g. "Property Manager").
	 * @return A reference to the module, or <tt>null</tt> if there is an
	 *         error.
	 */
	private static SystemModule preloadModule(String name, String className,
			String text) {
		SystemModule module = null;
		boolean preloadIsOk = false;
		// Module ids are taken from moduleCounter even when the preload fails, so ids may have
		// gaps.
		module = (SystemModule) ObjectFactory.create(className, SystemModule.class);
		if (module != null) {
			synchronized (loadedModules) {
				// The module is listed and listened to before preload, since preload may already
				// report state changes; all three are undone if it throws.
				int moduleID = moduleCounter++;
				loadedModules.addElement(module);
				modulesByName.put(name, module);
				module.addListener(moduleListener);
				try {
					preloadIsOk = module.preload(moduleID, name, text);
				} catch (Throwable t) {
					ThrowableHandler.handleFatal(t, "SystemManager preloading module " + module);
					if (SystemLog.isLoggable(LogLevel.CRIT)) {
						SystemLog.debugLogger.critical("SystemManager", "?",
							"Error preloading module " + module + ": " + t);
						SystemLog.debugLogger.logThrowable(t);
					}
					loadedModules.removeElement(module);
					modulesByName.remove(name);
					module.removeListener(moduleListener);
				}
			}
		}
		// A preload that returns false, or an object that is not a SystemModule, also gives null;
		// a module whose preload merely returned false stays registered.
		if (!preloadIsOk) {
			module = null;
		}
		return module;
	}

	/**
	 * Returns a module's descriptor.
	 * 
	 * @param name The name of the module for which the descriptor is
	 *            requested.
	 * @return The descriptor for the specified module, or <tt> null </tt>
	 *         if the required properties are not in the PropertyManager's
	 *         database.
	 */
	private static String[] getModuleDescriptor(final String name) {
		String[] descriptor = new String[2];
		try {
			// For name "x", the class is read from device.system.modules.x and the text from
			// device.system.modules.x.name.
			String moduleProperty = "device.system.modules." + name;
			descriptor[0] = ((StringProperty) propertyManager
					.getProperty(moduleProperty)).getValue();
			moduleProperty += ".name";
			descriptor[1] = ((StringProperty) propertyManager
					.getProperty(moduleProperty)).getValue();
		} catch (PropertyException e) {
			descriptor = null;
		}
		return descriptor;
	}

	private static void loadTraceModules(String[] args) {

		TraceService traceService = null;
		int count = traceModuleTable.length;
		for (int i = 0; i < count; ++i) {
			String moduleName = traceModuleTable[i][0];
			if (isModuleLoaded(moduleName)) {
				if (SystemLog.isLoggable(LogLevel.INFO)) {
					
					SystemLog.debugLogger.info("SystemManager", "?", moduleName
							+ " already loaded.");
				}
			}
			else {
				SystemModule module = preloadModule(moduleName, traceModuleTable[i][1], traceModuleTable[i][2]);
				if (module != null) {
					module.load();
				}
				// Every argument whose parsed level prints back the same, ignoring case, sets the
				// trace level; the last valid one wins.
				if (args != null && args.length > 0 && module instanceof TraceService) {
					// handle trace output level
					for (int a = 0; a < args.length; a++) {
						LogLevel level = LogLevel.parse(args[a]);
						if (level.toString().equalsIgnoreCase(args[a])) {
							// we have a valid trace level
							traceService = (TraceService) module;
							TraceService.setLevel(level);
						}
					}
				}

			}
		}

		if (SystemLog.isLoggable(LogLevel.DEBUG)) {
			SystemLog.debugLogger.debug("SystemManager", "?", "After initialization of Trace Modules");
		}

	}

	/**
	 * Loads the system modules in the correct order.
	 */
	static void initialize() {

		// The result is not used.
		getLoadedModules();
		try { // 1. building all modules
			// core system modules
			int count = moduleTable.length;
			SystemModule[] localModules = new SystemModule[count];
			int n = 0;
			// All core modules are preloaded before any is loaded, so onLoad can rely on every
			// core module having finished preload.
			for (int i = 0; i < count; ++i) {
				String moduleName = moduleTable[i][0];
				if (isModuleLoaded(moduleName)) {
					if (SystemLog.isLoggable(LogLevel.INFO)) {
					
						SystemLog.debugLogger.info("SystemManager", "?", moduleName
							+ " already loaded.");
					}
				}
				else {
					String moduleClass = moduleTable[i][1];
					String moduleText = moduleTable[i][2];
					SystemModule module = preloadModule(moduleName, moduleClass, moduleText);
					if (module == null) {
						// A failed core module stops the whole startup through onStartupFailed.
						throw new ModuleLoadException(moduleName + "/\"" + moduleText + "\"");
					}
					else {
						localModules[n++] = module;
					}
				}
			}

			try {
				// The state property is created only after the property manager module has been
				// preloaded, which sets propertyManager.
				systemStateProperty = new IntegerProperty(0);
				propertyManager.addProperty(systemStateProperty, "device.system.systemstate", false);

			} catch (PropertyException e1) {
					if (SystemLog.isLoggable(LogLevel.DEBUG)) {
						
                  SystemLog.debugLogger.logThrowable(e1);
               }
			}

			synchronized (loadedModules) {
				for (int i = 0; i < n; ++i) {
					SystemModule module = localModules[i];
					try {
						if (module.load() == false) {
							throw new ModuleLoadException(module);
						}
					} catch (Throwable t) {
						ThrowableHandler.handleFatal(t, "SystemManager loading module " + module);
						if (SystemLog.isLoggable(LogLevel.CRIT)) {
							SystemLog.debugLogger.critical("SystemManager", "?",
								"error loading module " + module + ": " + t);
						}
						if (SystemLog.isLoggable(LogLevel.CRIT)) {
							SystemLog.debugLogger.logThrowable(t);
						}
						throw new ModuleLoadException(module);
					}
				}
			}
			try {
				StringListProperty moduleList = (StringListProperty) propertyManager
						.getProperty("device.system.modules");
				// targetmodules
				StringListProperty targetModuleList = null;
				String[] targetModules = new String[0];
				try {
					targetModuleList = (StringListProperty) propertyManager
							.getProperty("device.system.targetmodules");
					targetModules = targetModuleList.getValue();
				} catch (PropertyException pe) {
					// i guess it's ok not to have them
					logError("Encountered Property Exception while getting: device.system.targetmodules");
				}

				StringListProperty callControlModuleList = null;
				String[] callControlModules = new String[0];
				try {
					callControlModuleList = (StringListProperty) propertyManager
							.getProperty("device.system.callcontrolmodules");
					callControlModules = callControlModuleList.getValue();
				} catch (PropertyException pe) {
					// i guess it's ok not to have them
					logError("Encountered Property Exception while getting: device.system.callcontrolmodules");
				}

				final String[] modules;

				String[] tempModules = moduleList.getValue();
				/**
				 * combine the three different StringList Properties into one
				 * array.
				 */
				int totalModuleCount = tempModules.length + targetModules.length + callControlModules.length;
				modules = new String[totalModuleCount];
				for (int i = 0, j = 0; j < tempModules.length; i++, j++) {
					modules[i] = tempModules[j];
				}
				int offset = tempModules.length;
				tempModules = targetModules;
				for (int i = offset, j = 0; j < tempModules.length; i++, j++) {
					modules[i] = tempModules[j];
				}

				tempModules = callControlModules;
				for (int i = (offset + targetModules.length), j = 0; j < tempModules.length; i++, j++) {
					modules[i] = tempModules[j];
				}
				count = modules.length; // reusing count
				SystemModule[] extraModules = new SystemModule[count];
				n = 0; // reusing n = 0;
				for (int i = 0; i < count; ++i) {

					final String moduleName;
					String moduleName2 = modules[i];
					moduleName = moduleName2;

					// A name listed twice, or one that is already a core module, is skipped rather
					// than loaded again.
					if (isModuleLoaded(moduleName)) {
						logInfo(moduleName + " already loaded. Continue.");
					}
					else {
						String[] moduleDesc = getModuleDescriptor(moduleName);
						if (moduleDesc == null) {
							throw new ModuleLoadException("\"" + moduleName + "\" could not be found");
						}
						String moduleClass = moduleDesc[0];
						String moduleText = moduleDesc[1];
						SystemModule module = preloadModule(moduleName, moduleClass, moduleText);
						if (module == null) {
							throw new ModuleLoadException(moduleClass + "/\"" + moduleText + "\"");
						}
						else {
							extraModules[n++] = module;
						}
					}
				}
				synchronized (loadedModules) {
					for (int i = 0; i < n; ++i) {
						SystemModule module = extraModules[i];
						try {
							if (module.load() == false) {
								throw new ModuleLoadException(module);
							}
						} catch (Throwable t) {
							ThrowableHandler.handleFatal(t, "SystemManager loading module " + module);
							if (SystemLog.isLoggable(LogLevel.CRIT)) {
								SystemLog.debugLogger.critical("SystemManager", "?",
									"error loading module " + module + ": " + t);
							}
							if (SystemLog.isLoggable(LogLevel.CRIT)) {
								SystemLog.debugLogger.logThrowable(t);
							}
							throw new ModuleLoadException(module);
						}
					}
				}
			} catch (PropertyException e) {
				throw new ModuleLoadException("Error querying PropertyManager: " + e);
			}
		} catch (ModuleLoadException e) {
			if (SystemLog.isLoggable(LogLevel.CRIT)) {
				
				SystemLog.debugLogger.critical("SystemManager", "?", e.getMessage() + ", loading halted");
			}
			SystemLog.debugLogger.logThrowable(e);
			onStartupFailed();
			return;
		}

		// status changes of the reset service are delivered through a queue
		MessageQueue stateQ = new MessageQueue(
		  new StatusMessageSink(systemStatusListener), getScheduler(10));
		((ModuleControl) SystemManager.getService(ModuleControl.class)
		  .getInterface(ModuleControl.class)).addStatusListener(new ResetStatusSource(stateQ.getSink()));

		// State 3 is set only after every module has loaded; any earlier failure returns with
		// state 5 instead.
		systemStateProperty.setValue(3); // loaded
		ProcessLifecycle.reportStartupComplete();
	}

	/**
	 * Requests a shutdown of the system.
	 */
	public static void shutdown() {
		synchronized (stateLock) {
			// State changes are made under stateLock and then stateNotifier is signalled, so the
			// waiting thread sees the new value.
			systemStateProperty.setValue(6); // shutdown request
			stateNotifier.signal();
		}
	}

	static void onRestartRequest() {
		synchronized (stateLock) {
			systemStateProperty.setValue(2); // restart request
			stateNotifier.signal();
		}
	}

	public static boolean isRegistered() {
		boolean fullyRegistered = ((BooleanProperty) propertyManager
				.getProperty("device.settings.fullyregistered")).getValue();
		return fullyRegistered;
	}

	static void onUpgradeRequest() {
		synchronized (stateLock) {
			systemStateProperty.setValue(1); // upgrade request
			stateNotifier.signal();
		}
	}

	protected static void onStartupFailed() {
		synchronized (stateLock) {
			systemStateProperty.setValue(5); // startup error
			stateNotifier.signal();
			
		}
	}

	/**
	 * If a notification manager is installed, shows phrase 454 through it.
	 */
	private static void notifyUser() {

		ServiceLocator locator = getService(NotificationManager.class);
		if (locator != null) {
			NotificationManager manager = (NotificationManager) locator.getInterface(NotificationManager.class);

			if (manager != null) {
				// The last two arguments are passed to NamedValue unchanged.
				manager.show(new NamedValue(Phrases.getPhrase(454), 1, 0));
			}
		}
	}

	/**
	 * Calls the process lifecycle handler that belongs to the given system
	 * state.
	 */
	static void dispatchStateHook(int state) {
		switch (state) {
		case 5: // startup error
			logInfo("***Calling StaticInitializer.onStartupError()***");
			ProcessLifecycle.reportStartupError();
			break;
		case 2: // restart request
			logInfo("***Calling StaticInitializer.onRestart()***");
			ProcessLifecycle.restart();
			break;
		case 1: // upgrade request
			logInfo("***Calling StaticInitializer.onUpgrade()***");
			ProcessLifecycle.doNothing();
			break;
		case 6: // shutdown request
			logInfo("***Calling StaticInitializer.onShutdown()***");
			ProcessLifecycle.shutdown();
			break;
		// Any state without its own hook, including 0, 3 and 4, leads to a restart.
		default:
			// unexpected state: fall back to a restart
			logInfo("***DEFAULTING: StaticInitializer.onShutdown()***");
			ProcessLifecycle.restart();
			break;
		}
	}

	/*
	 * Starts the shutdown watchdog thread for the given state. If the thread
	 * cannot be started, the state hook is called directly.
	 */
	private static void startShutdownTimeout(int state) {
		try {
			new ShutdownThread(state).start();
		} catch (Throwable t) {
			logError("CAUGHT EXCEPTION IN SHUTDOWN TIMEOUT THREAD" + t);
			SystemLog.debugLogger.logThrowable(t);
			// Without the watchdog thread, the hook runs before unloading, so the process may
			// leave before the modules are unloaded.
			dispatchStateHook(state); // defensively call the state method
		}
	}

	/**
	 * Unloads the entire system: all modules and schedulers. Afterwards the
	 * state is set to unloaded and committed, and the <tt>unloadGate</tt> and
	 * <tt>restartGate</tt> are signalled.
	 */
	private static void unloadSystem() {
		logInfo("*systemUnload -->*");
		unloadAllModules();
		shutDownSchedulers();
		schedulers.clear();

		logInfo("*systemStateProperty.setValue( SYSTEM_UNLOADED )*");
		systemStateProperty.setValue(4); // unloaded
		// Committing state 4 keeps the unloaded state beyond this process, and the gates open only
		// after that.
		systemStateProperty.commit();
		unloadGate.signal();
		restartGate.signal();
		logInfo("*<-- systemUnload*");
	}

	static protected void unloadOnStartupError() {
		notifyUser();
		// The watchdog starts before unloading so a hanging unload still ends in the hook for this
		// state.
		startShutdownTimeout(5);
		unloadSystem();
		ProcessLifecycle.reportStartupError();
	}

	static protected void unloadOnShutdown() {
		notifyUser();
		startShutdownTimeout(6);
		unloadSystem();
		ProcessLifecycle.shutdown();
	}

	/*
	 * Notify the user. Launch a timeout thread to shutdown the system if it
	 * takes too long to do it. Unload the whole system. Call the static handler
	 * to exit the process.
	 */
	static protected void unloadOnRestart() {
		notifyUser();
		startShutdownTimeout(2);
		unloadSystem();
		ProcessLifecycle.restart();
	}

	/*
	 * Notify the user. Launch a timeout thread to shutdown the system if it
	 * takes too long to do it. Unload the whole system. Call the static handler
	 * for an upgrade.
	 */
	static protected void unloadOnUpgrade() {
		notifyUser();
		startShutdownTimeout(1);
		unloadSystem();
		ProcessLifecycle.doNothing();
	}

	/**
	 * Has the supplied module already been loaded?
	 * 
	 * @param moduleName The name of the module to be searched for.
	 * @return <tt>true</tt> if and only if the specified module is in the
	 *         list of loaded modules.
	 */
	private static boolean isModuleLoaded(String moduleName) {
		SystemModule[] modules = getLoadedModules();
		for (int i = 0; i < modules.length; ++i) {
			if (modules[i].getShortName().equals(moduleName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unload all loaded modules.
	 */
	private static void unloadAllModules() {
		logInfo("unloadAllModules ->");
		SystemModule[] moduleList = getLoadedModules();
		logInfo("Unload in this order: ");
		for (int i = moduleList.length - 1; i >= 0; --i) {
			logInfo(moduleList[i].getDescriptiveName());
		}
		int i = 0;
		try {
			// Modules are unloaded in reverse load order, so each goes before the modules it was
			// loaded after.
			for (i = moduleList.length - 1; i >= 0; --i) {
				moduleList[i].unload();
			}
		} catch (Throwable e) {
			// The failing module is dropped from the list and the whole unload restarts on what is
			// left, so each failure removes one module and the recursion ends.
			SystemManager.onModuleUnloaded(moduleList[i]);
			logInfo(e.toString());
			SystemLog.debugLogger.logThrowable(e);
			unloadAllModules();
			return;
		}
		logInfo("<- unloadAllModules ");
	}

	private static void shutDownSchedulers() {
		synchronized (schedulers) {

			for (Enumeration e = schedulers.elements(); e.hasMoreElements();) {
				SystemThread thread = (SystemThread) e.nextElement();
				thread.shutDown();
				// Removing by the thread object matches no key, since the table is keyed by
				// priority; the table is emptied by clear() in unloadSystem.
				schedulers.remove(thread);
			}
		}
	}

	/**
	 * logs the phase of preloading of a module.
	 */
	static void logPreloading(SystemModule module) {
		SystemManager.logInfo("module " + module + " is PRELOADING");
	}

	/**
	 * logs the phase of loading of a module.
	 */
	static void logLoading(SystemModule module) {
		SystemManager.logInfo("module " + module + " is LOADING");
	}

	/**
	 * logs that a module has been loaded.
	 */
	static void logLoaded(SystemModule module) {
		SystemManager.logInfo("module " + module + " is LOADED");
	}

	/**
	 * logs the phase of unloading of a module.
	 */
	static void logUnloading(SystemModule module) {
		SystemManager.logInfo("module " + module + " is UNLOADING");
	}

	/**
	 * logs that a module has been unloaded and removes it from the list of
	 * loaded modules.
	 */
	static void onModuleUnloaded(SystemModule module) {
		SystemManager.logInfo("module " + module + " is UNLOADED");
		synchronized (loadedModules) {
			loadedModules.removeElement(module);
			modulesByName.remove(module.getShortName());
		}
	}

	/**
	 * Returns the scheduler of the given priority, creating and starting it
	 * if needed.
	 */
	public static MessageQueueThread getScheduler(final int priority) {
		MessageQueueThread scheduler;
		synchronized (schedulers) {
			Integer key = new Integer(priority);
			scheduler = (MessageQueueThread) schedulers.get(key);
			if (scheduler == null) {
				scheduler = new MessageQueueThread(
				  null, "System P" + priority, 128, priority, true, false);
				schedulers.put(key, scheduler);
				scheduler.start();
			}
		}
		return scheduler;
	}

}
