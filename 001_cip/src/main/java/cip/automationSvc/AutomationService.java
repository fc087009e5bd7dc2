/*
 * Fetches two jars over TFTP and starts the automation code inside them. onLoad runs setUp, which
 * gets the TFTP service, routes TFTP responses and web-access property changes through the queue
 * manager back to this object, and fixes the local jar paths. AutomationUriListener parses an
 * ActivateAutomation URI into sourceDir, sourceServerFile and sourceClientFile and requests the
 * server jar. Each completed transfer reaches requestCompleted and then handleTftpStatus, which
 * requests the client jar next or, once both are present, loads AutomationManager from them by
 * reflection. Turning web access off later makes propertyChanged call deregisterObjects on that
 * instance.
 */
package cip.automationSvc;

import cip.io.FilePaths;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.UriRegistration;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.tftp.TftpDispatcher;
import cip.tftp.TftpListener;
import cip.tftp.TftpResponseListener;
import cip.tftp.TftpServiceApi;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * AutomationService is a system module, which could be loaded/unloaded
 * through SystemManager. When this module is loaded, it will register
 * a listener which listens to the TFTPResponse. It also registers itself
 * for the URI "ActivateAutomation:"; when that URI is requested, the
 * directory and filenames are extracted from the URI.
 */
public class AutomationService extends SystemModule implements IPropertyListener, TftpResponseListener
{
	/**
	 * Set in the success branch of handleTftpStatus; propertyChanged only reaches it once
	 * managerClass is non-null.
	 */
	private Object automationManager = null;
	BooleanProperty webAccessProperty = null;
	private Class managerClass = null;
	/**
	 * Created once over both jars; nothing in this class clears it, and AutomationUriListener
	 * rejects every later request while it is set.
	 */
	URLClassLoader jarClassLoader = null;
	
    TftpListener tftpRequest = null;
    TftpServiceApi tftpService = null;
    
    private IPropertyListener.Proxy webAccessProxy = null;
    
	/**
	 * Written by AutomationUriListener for each request and read back in handleTftpStatus when the
	 * client jar is fetched after the server jar.
	 */
	String sourceDir = null;
	String automationJarPath = null;
	private String automationClientJarPath = null;
	// source path file names
	String sourceServerFile = null;
	String sourceClientFile = null;
	
	// always do the jar file verification
	static boolean needImageVerification = true;
	/**
	 * Registers the level listener only if the superclass preload succeeds, so currentLevel
	 * follows the AutoService setting from then on.
	 */
	protected boolean onPreload()
	{
		boolean result = super.onPreload();
		if(result)
		{
			AutomationLogger.logService.addLevelListener(AutomationLogger.autoLogger,
				AutomationLogger.levelListener);
		}
		return result;
	}
	protected boolean onLoad()
	{
		boolean result = super.onLoad();
		if(result)
		{
			setUp();
		}
		return result;
	}
	/**
	 * Reverses loading: tearDown first, then the level listener added in onPreload is removed,
	 * then the superclass unloads.
	 */
	protected void onUnload()
	{
		tearDown();
		AutomationLogger.logService.removeLevelListener(AutomationLogger.autoLogger);
		super.onUnload();
	}
	/**
	 * Must run before any URI request is handled, since AutomationUriListener uses tftpService,
	 * tftpRequest, webAccessProperty and automationJarPath. Both listeners go through the queue
	 * manager, so TFTP results and property changes arrive as calls on this object via its
	 * dispatchers.
	 */
	private void setUp()
	{
		tftpService =
			(TftpServiceApi)SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);

		tftpRequest = (TftpListener) getQueueManager().register(new TftpDispatcher(this),
						TftpListener.family);
		webAccessProperty = (BooleanProperty)SystemManager.getPropertyManager().
					getProperty("device.settings.config.vendorconfig.webaccess");
		webAccessProxy = (IPropertyListener.Proxy) getQueueManager().
				register(new IPropertyListener.Dispatcher(this), IPropertyListener.family);
		webAccessProperty.addListener(webAccessProxy);
		automationJarPath = FilePaths.scratchpadPrefix + "Automation.jar";
		automationClientJarPath = FilePaths.scratchpadPrefix + "AutomationClient.jar"; 

	}
	/**
	 * Unregisters both queue listeners and clears the paths and service; the class loader, manager
	 * class and manager instance remain set.
	 */
	private void tearDown()
	{
		getQueueManager().unregister(tftpRequest);
		
		getQueueManager().unregister(webAccessProxy);
		webAccessProperty = null;
		
		automationJarPath = null;
		automationClientJarPath = null;
		tftpService = null;
	}
	/**
	 * Created with the module and holds a reference to it; it reads fields that only setUp fills.
	 */
	private cip.push.UriListener uriListener =
		new AutomationUriListener(this);
	private final UriRegistration uriRegistration
		=new UriRegistration(uriListener,"ActivateAutomation:");
	/**
	 * Only the web-access property matters here. Any reflection failure, such as the loaded class
	 * lacking deregisterObjects, is swallowed and logged only at DEBUG.
	 */
	public void propertyChanged(Property property)
	{		
		try
		{
			if(property.getName().equals("device.settings.config.vendorconfig.webaccess")){
				webAccessProperty = (BooleanProperty)property;
				// Example: web access switched off after the jars are loaded calls
				// deregisterObjects with no arguments on automationManager; before loading,
				// managerClass is null and nothing happens.
				if(webAccessProperty.getValue() == false && managerClass != null){
						if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
							AutomationLogger.logger.logDebug(getClass().getName(), "?", "Stopping automation services");
						Method deregisterMethod = managerClass.getMethod("deregisterObjects", (Class[]) null);
						deregisterMethod.invoke(automationManager, (Object[]) null);
				}			
			}
        }
		catch (Exception ignore)
        {
			if (AutomationLogger.isLevelEnabled(LogLevel.DEBUG))
				AutomationLogger.logger.logException(ignore);
        }		
	}
	public void propertyAdded(cip.props.Property property)
	{
	}
	public void propertyRemoved(cip.props.Property property)
	{
	}
	/** TFTPResponse handler, parameters relates to the tftpRequest
	 *  involved.
	 */
	public void requestCompleted(String fileName, String destName, int status)
	{
		// destName, not fileName, is handed on, so the jar-name tests in handleTftpStatus run on
		// the local destination path.
		String logMsg = "\n***AutomationService::tftpRequest--";
		logMsg += "(SourceFileName:\"" + fileName + "\"";
		logMsg += ",DestFileName:\"" + destName + "\"";
		logMsg += ",ErrorCode:" + status;
		logMsg += ")\n\n";
		if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
			AutomationLogger.logger.logDebug(getClass().getName(), "?", logMsg);
		handleTftpStatus(destName, status);
	}
	/**
	 * On status 0, decides whether the finished file was the server jar (then request the client
	 * jar) or the client jar (then load the classes). Every error code logs and posts a
	 * timestamped localized phrase plus the file name to the status messages property.
	 */
	private void handleTftpStatus(String filename, int status)
	{
		String msg = null;
		StatusProperty msgProperty = null;
		try
		{
			if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
			{
				msg = "Filename is " + filename + "status:" + status;
				AutomationLogger.logger.logDebug(getClass().getName(), "?", msg);
			}
			// react to the status code of the TFTP response
			switch (status)
			{
				case 0:
					/* Load successful */
					if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
					{
						msg = "Loaded file " + filename + " successfully ";
						AutomationLogger.logger.logDebug(getClass().getName(), "?", msg);
					}
					boolean downloadAutoClient = false;
					// With verification on, a name without "-AC-" counts as the server jar; with
					// it off, a name without "Client" does. Example: with verification on,
					// Auto.jar triggers the client download, and Auto-AC-1.jar then leads to class
					// loading.
					if((filename.indexOf("-AC-") == -1) && needImageVerification){
						downloadAutoClient = true;
					}else if((filename.indexOf("Client")==-1) && needImageVerification == false){
						downloadAutoClient =true;
					}
					
					if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
						AutomationLogger.logger.logDebug(getClass().getName(), "?", "\n***AutomationService::handleTftpResponse--" + "(filename.indexOf(-AC-):" + filename.indexOf("-AC-") + 
							",filename.indexOf(Client)" + filename.indexOf("Client") + 
							",needImageVerification:" + needImageVerification + 
							",downloadAutoClient:" + downloadAutoClient + 
							")\n");

					if(downloadAutoClient){
						/* Downlod AutomationClient.jar using TFTP */
						StringBuffer currentDestClientFile = new StringBuffer(FilePaths.scratchpadPrefix);						
						currentDestClientFile.append(sourceClientFile);
					
						String currentSourceClientFile;
						// Example: sourceDir "tests" and client file "b-AC-.jar" give
						// "tests/b-AC-.jar"; an empty sourceDir leaves the bare file name.
						if (sourceDir.equals(""))
							currentSourceClientFile = sourceClientFile;
						else
							currentSourceClientFile = sourceDir + "/" + sourceClientFile;

						String logMsg = "\n***AutomationService::handleTftpResponse--";
						logMsg += "(SourceDir:\"" + sourceDir + "\"";
						logMsg += ",SourceServerFile:\"" + sourceServerFile + "\"";
						logMsg += ",SourceClientFile:\"" + sourceClientFile + "\"";
						logMsg += ",ManipulatedSourceClientFile:\"" + currentSourceClientFile + "\"";
						logMsg += ",DestClientFile:\"" + currentDestClientFile +"\"";
						logMsg += ")\n\n";
						if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
							AutomationLogger.logger.logDebug(getClass().getName(), "?", logMsg);
						
						
						// The result of this transfer comes back through requestCompleted, which
						// re-enters this method with the client file name.
						tftpService.requestFile(currentSourceClientFile, currentDestClientFile.toString(),
							tftpRequest, false, needImageVerification,
							automationClientJarPath);
					}else{
					// download Automation.jar using TFTP is done already
					
					String coreJarFileName = FilePaths.resolvePath(automationJarPath);
					String clientJarFileName = FilePaths.resolvePath(automationClientJarPath);
					// The loader reads the resolved automationJarPath and automationClientJarPath,
					// the last arguments passed with each download, not the destination names.
					if(jarClassLoader == null){
						URL socURL[] = { new File(coreJarFileName).toURL(), 
										 new File(clientJarFileName).toURL()
									   };
						// The system class loader is the parent, so classes not found there are
						// looked up in the two jars.
						jarClassLoader =  new URLClassLoader(socURL, ClassLoader.getSystemClassLoader());
						if(jarClassLoader == null) {
							if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
								AutomationLogger.logger.logTrace(getClass().getName(), "?", "Could not load jar file");							
						}
						if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
							AutomationLogger.logger.logDebug(getClass().getName(), "?", "Loader is fine");													
					}

					// Loads the fixed class name and calls its no-argument constructor; a missing
					// class or constructor throws into the catch below, so no status message is
					// posted.
					managerClass = jarClassLoader.loadClass("cip.automation.AutomationManager");
					automationManager = managerClass.newInstance();
					if (AutomationLogger.isLevelEnabled(LogLevel.NOTICE))
						AutomationLogger.logger.logDebug(getClass().getName(), "?", "Class is fine");													
				
					if (automationManager == null)
					{
						if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
							AutomationLogger.logger.logTrace(getClass().getName(), "?", "Invalid jar file doesn't contain automation objects");							
					}
					}
					break;
				case 2:
					/* File not found */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
					{
						msg = "File not found " + filename;
						AutomationLogger.logger.logTrace(getClass().getName(), "?", msg);
					}
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(467) + " " + filename);
					break;
				case 4:
					/* Access violation */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
					{
						msg = "Access Error " + filename;
						AutomationLogger.logger.logTrace(getClass().getName(), "?", msg);
					}
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(468) + " " + filename);
					break;
				case 10:
					/* File authorization error */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
					{
						msg = "Jar file Authorization failure " + filename;
						AutomationLogger.logger.logTrace(getClass().getName(), "?", msg);
					}
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(755) + " " + filename);
					break;
				case 9:
					/* Client Trusted List not found error */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
					{
						msg = "CTL Not Found " + filename;
						AutomationLogger.logger.logTrace(getClass().getName(), "?", msg);
					}
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(735) + " " + filename);
					break;
				case 7:
					/* Time out error */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
						AutomationLogger.logger.logTrace(getClass().getName(), "?", "Time out error");
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(403) + " " + filename);
					break;
				case 11:
					/* Couldn't write to file */
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
					{
						msg = "Couldn't write file " + filename;
						AutomationLogger.logger.logTrace(getClass().getName(), "?", msg);
					}
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(405) + " " + filename);
					break;
				// Unlisted codes post the same phrase as code 11.
				default:
					if (AutomationLogger.isLevelEnabled(LogLevel.ERROR))
						AutomationLogger.logger.logTrace(getClass().getName(), "?", "Default case");
					msgProperty = (StatusProperty)SystemManager.getPropertyManager().
								getProperty("device.settings.status.messages");
					msgProperty.addTimestamped(Phrases.getPhrase(405) + " " + filename);
					break;
			}
		}
		catch (Exception e)
		{
			// Any exception here, including a null status property, ends handling with only a
			// DEBUG log entry.
			if (AutomationLogger.isLevelEnabled(LogLevel.DEBUG))
				AutomationLogger.logger.logException(e);
		}
	}
}
