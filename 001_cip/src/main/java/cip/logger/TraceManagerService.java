/*
 * Owns the trace configuration. At load it reads one setting per line from log.properties in the
 * local trace folder, files each setting in the debug or show table, and starts an
 * IPCConnectionThread. Settings are keyed by key alone, so a later setting with the same key
 * replaces the stored one. Every change is written back through saveConfig, which rewrites the
 * whole file from configStore. onPreload must run before onLoad, because it creates configStore
 * and the proxied TraceListener; the tables and configStore are static and shared.
 */
package cip.logger;

import cip.io.DeviceFileWriter;
import cip.io.FilePaths;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

public class TraceManagerService extends SystemModule implements
		TraceListener, ServiceLocator {
	/* Path to the trace properties file and properties*/
	private static String traceDirName = "local" + FilePaths.getSeparator() + "trace" + FilePaths.getSeparator();
	private static String traceDir = FilePaths.resolvePath(traceDirName);
	private TraceListener remoteService;
	/**
	 * Maps each setting to its LevelListener. Entries read from the file hold defaultSink until a
	 * real listener registers the same key.
	 */
	private static final Hashtable debugFilters = new Hashtable();

	private static final Hashtable showFilters = new Hashtable();

	private static ListenerRegistry configStore;

	private static TraceManagerService instance;

	private SystemThread configThread;
	
	/**
	 * Hold the ALL and StartUp lines of the file. These are loaded in place and never added to the
	 * tables.
	 */
	static final TraceSetting allTrace = new TraceSetting("ALL","debug","ALL","Enables Trace for all modules",LogLevel.NOTICE.toString(), true);
	static final TraceSetting startUpTrace = new TraceSetting("StartUp","debug","StartUp","Enables Startup traces for all modules", LogLevel.NOTICE.toString(), true);
	
	static LevelListener defaultSink = new NullLevelListener();

	public TraceManagerService() {
		instance = this;
	}

	/**
	 * A request for TraceListener gets the queued proxy built in onPreload, not this object;
	 * before onPreload that field is null.
	 */
	@Override
	public Service getInterface(Class type) {
		Service service = null;
		if (type.equals(TraceListener.class))
			service = remoteService;
		else
			service = super.getInterface(type);
		return service;
	}

	@Override
	protected boolean onPreload() {
		boolean flag = super.onPreload();
		if (flag) {
			configStore = new ListenerRegistry(this);
			remoteService = (TraceListener) (getQueueManager().createProxy(
					new TraceMessageDispatcher(this), TraceListener.DEFAULT_HANDLER));
			SystemManager.registerService(TraceListener.class, this);
		}
		return flag;
	}

	@Override
	protected boolean onLoad() {
		// init(1) here is paired with init(0) in onUnload.
		NativeTraceManager.init(1);
		try {
			if (new File(traceDir + "log.properties").exists()) {
				
				try {
					FileInputStream fileinputstream = new FileInputStream(traceDir + "log.properties");
								
					BufferedReader bufferedreader = new BufferedReader(
							new InputStreamReader(fileinputstream));
					String string;
					while ((string = bufferedreader.readLine()) != null) {
						if (string != null) {
							// A line containing jvm|debug|ALL fills allTrace, and a global level
							// other than NOTICE overrides its category. A line containing StartUp
							// fills startUpTrace and sets its category as the new global level.
							if (string.indexOf("jvm|debug|ALL") >= 0) {
								allTrace.load(string);
								if (TraceService.globalLevel.getValue() != LogLevel.NOTICE.getValue()){
									allTrace.setCategory(TraceService.globalLevel.toString());
								}
								continue;
							} else if (string.indexOf("StartUp")>=0) { 
								startUpTrace.load(string);
								TraceService.setLevel(LogLevel.parse(startUpTrace
										.getCategory()));
								continue;
							}
						}
						// Any other line is parsed as a setting; a line that does not split into
						// five fields gives null and is skipped. Parsed settings are stored with
						// enabled false until a listener registers the same key.
						TraceSetting settings = TraceSetting.parse(string);
						if (settings != null) {
							if (settings.getType().equals("debug")) {	
								debugFilters.put(settings, defaultSink);
							} else if (settings.getType().equals("show")) {
								showFilters.put(settings, defaultSink);
							}
							settings.enabled = false;
							configStore.addListener(settings);
						}
						
					}
					fileinputstream.close();
				} catch (IOException e) {
					System.out.println("Failed to read the file");
				}catch(Exception e) {
					System.out.println("Failed to parse the line");
				}
			}
			configThread = new IPCConnectionThread (this, this, "TraceConfigThread");
			configThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onUnload() {
		debugFilters.clear();
		showFilters.clear();
		NativeTraceManager.init(0);
		configThread.shutDown();
		SystemManager.unregisterService(TraceListener.class);
		super.onUnload();
	}

	/**
	 * Registering a key that is already present keeps that entry's stored level. The stored
	 * instance (equal by key only) is found by enumeration, its category is copied, and it is
	 * removed from the table and from configStore so the new instance replaces it. A global level
	 * other than NOTICE then overrides the category, the listener is told the level, and the file
	 * is rewritten.
	 */
	@Override
	public void addLevelListener(TraceSetting settings,
			LevelListener listener) {
		if (settings != null && listener != null) {
			settings.enabled = true;
			TraceSetting existing = null;
			if (debugFilters.containsKey(settings)) {
				Enumeration enumeration = debugFilters.keys();
				while (enumeration.hasMoreElements()) {
					TraceSetting candidate = (TraceSetting) enumeration.nextElement();
					if (candidate.equals(settings)) {
						existing = candidate;
						break;
					}
				}
				// keep the previously configured level of an equal setting
				if (existing != null) {
					settings.setCategory(existing.getCategory());
					debugFilters.remove(existing);
					configStore.removeListener(existing);
				}
			}
			if (TraceService.globalLevel.getValue() != LogLevel.NOTICE.getValue())
				settings.setCategory(TraceService.globalLevel.toString());
			debugFilters.put(settings, listener);
			notifySink(listener, LogLevel.parse(settings
					.getCategory()), settings);
			configStore.addListener(settings);
			saveConfig();
		}
	}

	@Override
	public void removeLevelListener(TraceSetting settings,
			LevelListener listener) {
		if (settings != null && listener != null) {
			settings.enabled = true;
			if (showFilters.containsKey(settings)) {
				showFilters.remove(settings);
				configStore.removeListener(settings);
			}
			showFilters.put(settings, listener);
			configStore.addListener(settings);
			saveConfig();
		}
	}

	/**
	 * Removal matches by key, so any setting with the same key removes the stored one. The file is
	 * rewritten even when nothing matched.
	 */
	@Override
	public void removeDebugSetting(TraceSetting settings) {
		if (settings != null) {
			debugFilters.remove(settings);
			configStore.removeListener(settings);
			saveConfig();
		}
	}

	@Override
	public void removeShowSetting(TraceSetting settings) {
		if (settings != null) {
			showFilters.remove(settings);
			configStore.removeListener(settings);
			saveConfig();
		}
	}

	/**
	 * Creates the folder if needed, truncates the file to zero length, then writes configStore's
	 * contents. An error after the truncation leaves the file empty or partly written, and the
	 * error is only printed.
	 */
	static void saveConfig() {
		try {
			File file = new File(traceDir + "log.properties");
			new File(traceDir).mkdirs();
			RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
			randomaccessfile.setLength(0L);
			randomaccessfile.close();
			DeviceFileWriter devicefilewriter = new DeviceFileWriter(file);
			configStore.writeTo(devicefilewriter);
			
						
			devicefilewriter.flush();
			devicefilewriter.close();

			// When LogService is registered, the TraceService writer is flushed as well, so
			// pending records are pushed out along with the new configuration.
			Object serviceHolder = null;
			serviceHolder = SystemManager.getService(LogService.class);
			if (serviceHolder != null)
				((TraceService) serviceHolder).getDispatcher().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the listener the level (skipped when the listener is null), then stores the level's
	 * text as the setting's category, so the saved file shows the level just applied.
	 */
	static void notifySink(LevelListener listener,
			LogLevel level, TraceSetting settings) {
		if (listener != null)
			listener.levelChanged(level);
		settings.setCategory(level.toString());
	}

	/**
	 * Synchronized so that concurrent callers reach the native switch one at a time.
	 */
	public static synchronized void setNativeLogging(boolean bool) {
		NativeTraceManager.setLoggingEnabled(bool);
	}
}
