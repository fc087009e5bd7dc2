/*
 * A system module that connects the HTTP layer to the rest of the system. On preload it builds a
 * queued proxy for HttpEventListener, registers itself as that service, creates the request queue
 * and starts the server thread. On load it attaches a property listener to several configuration
 * properties and registers the servlets listed under device.servlets. Each listener callback wraps
 * its arguments in an HttpTaskMessage carrying a fixed code and delivers it to the queue. Client
 * sessions occupy a static table of ten slots guarded by sessionLock. getClientConnection2 claims
 * a slot, handleRequest starts a native request, requestDone fills in the response and hands it to
 * completeResponse, and closeConnection frees the slot.
 */
package device.http;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.sys.MessageFamily;
import cip.sys.Service;
import cip.sys.SystemModule;
import cip.sys.SystemThread;

public class HttpTask
  extends SystemModule
  implements HttpEventListener
{
  /**
   * Static because the sessions table it guards is static and shared by every instance.
   */
  private static Object sessionLock = new Object();
  private SystemThread serverThread;

  private IPropertyListener propertyListener = new HttpPropertyListener(this);
  
  static final MessageFamily protocolFactory = new HttpEventSenderFactory();

  
  /**
   * Set in onPreload and returned by getInterface for HttpEventListener requests. It is null until
   * preload succeeds.
   */
  private HttpEventListener proxy;
  
  /**
   * Every log and report method delivers to this queue, so onPreload must have run before any of
   * them is called.
   */
  private HttpTaskSink requestQueue;
  


  /**
   * Returns the most recently constructed HttpTask.
   */
  private static HttpTask getInstance()
  {
    return instance;
  }
  
  /**
   * A result of 0 is treated as a startup failure and logged at error level. Any other value is
   * ignored.
   */
  public static void initialized(int result)
  {
    if (result == 0) {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.ERROR))
        HttpLogger.clientLogger.logError("HttpTask", "?", "HTTP Error Starting");
    }
  }
  
  /**
   * For a servlet named foo, reads the class name from device.servlets.foo and the path from
   * device.servlets.foo.path. It returns null if either lookup throws.
   */
  private static String[] getServletConfig(String servletName)
  {
    String[] servletConfig = new String[2];
    
    try {
      cip.props.PropertyManagerServices properties = cip.sys.SystemManager.getPropertyManager();
      
      String servletPath = "device.servlets." + servletName;
      

      servletConfig[0] = ((StringProperty)properties.getProperty(servletPath)).getValue();
      

      servletConfig[1] = ((StringProperty)properties.getProperty(servletPath + ".path")).getValue();
      


    }
    catch (PropertyException ex)
    {

      // A null result tells onLoad to skip this servlet.
      servletConfig = null;
    }
    
    return servletConfig;
  }
  
  @Override
  public Service getInterface(Class serviceInterface)
  {
    Service iface = null;
    
    // Callers asking for HttpEventListener get the queued proxy, not this module. All other
    // interfaces are resolved by the superclass.
    if (serviceInterface.equals(HttpEventListener.class)) {
      iface = proxy;
    } else {
      iface = super.getInterface(serviceInterface);
    }
    return iface;
  }
  
  @Override
  public boolean onPreload()
  {
    // Nothing is set up unless the superclass preload succeeds; in that case false is returned as
    // it is.
    boolean preloaded = super.onPreload();
    
    if (preloaded)
    {
      HttpLogger.httpLogger.configure(HttpLogger.logSettings, HttpLogger.logDelegate);
      


      // The proxy wraps a NativeHttpTaskSink, so calls made through it go through the queue
      // manager rather than straight into this object.
      Object proxyObj = getQueueManager().createProxy(new NativeHttpTaskSink(this), HttpEventListener.factory);
      

      proxy = ((HttpEventListener)proxyObj);
      

      // Registers the module itself; getInterface is what later hands out the proxy for this
      // interface.
      cip.sys.SystemManager.registerService(HttpEventListener.class, this);
      
      requestQueue = new HttpTaskSink(this);
      

      // The server thread is given this module as both of its first two arguments.
      serverThread = new HttpServerTask(this, this, "HttpServerThread");
      serverThread.start();
    }
    
    return preloaded;
  }
  
  @Override
  public boolean onLoad()
  {
    // Declared outside the try so the same property object can be passed to propertyChanged near
    // the end of onLoad.
    BooleanProperty wap = null;
    

    try
    {
      wap = (BooleanProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.webaccess");
      

      wap.addListener(propertyListener);
      
    } catch (PropertyException pe) {
      // property is missing: create it with web access enabled
      wap = new BooleanProperty(true);
      
      try {
        // If this add also fails, wap stays an unregistered property with no listener, the failure
        // is logged only at debug level, and wap is still passed to propertyChanged later.
        cip.sys.SystemManager.getPropertyManager().addProperty(wap, "device.settings.config.vendorconfig.webaccess", false);
        

        wap.addListener(propertyListener);
      }
      catch (PropertyException pe1) {
        if (HttpLogger.isLoggable(cip.logger.LogLevel.DEBUG)) {
          HttpLogger.clientLogger.logException(pe1);
        }
      }
    }
    try
    {
      StringProperty authUri = (StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.config.authenticationurl");
      


      authUri.addListener(propertyListener);
      
      // The authentication URL is queued through logInfo as message code 13. When the property is
      // missing, null is queued instead.
      instance.logInfo(authUri.getValue());


    }
    catch (PropertyException pe)
    {

      instance.logInfo(null);
    }
    
    try
    {
      StringProperty proxyUri = (StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.config.proxyserverurl");
      


      proxyUri.addListener(propertyListener);
      


      // The proxy URL is queued through logWarning as code 14, or null when the property is
      // missing.
      instance.logWarning(proxyUri.getValue());
      
    } catch (PropertyException pe) {
      instance.logWarning(null);
    }
    
    try {
      StringProperty charSet = (StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.charset");
      


      charSet.addListener(propertyListener);
      
      if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO))
        HttpLogger.clientLogger.logInfo(getClass().getName(), "?", "USER_LOCALE_CHARSET:" + charSet.getValue());
    } catch (PropertyException e) {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN))
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?", "USER_LOCALE_CHARSET:" + e);
    }
    try {
      StringProperty langCode = (StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.languagecode");
      


      langCode.addListener(propertyListener);
      
      if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO))
        HttpLogger.clientLogger.logInfo(getClass().getName(), "?", "USER_LOCALE_LANG_CODE:" + langCode.getValue());
    } catch (PropertyException e) {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN))
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?", "USER_LOCALE_LANG_CODE:" + e);
    }
    try {
      BooleanProperty unicodeSupported = (BooleanProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported");
      


      unicodeSupported.addListener(propertyListener);
    } catch (PropertyException e) {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN)) {
        HttpLogger.clientLogger.logWarning(getClass().getName(), "?", "UNICODE_SUPPORTED:" + e);
      }
    }
    try
    {
      StringProperty networkHostName = (StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
      




      // The host name is queued through logDebug as code 16, or an empty string when the property
      // is missing.
      instance.logDebug(networkHostName.getValue());
      
    } catch (PropertyException e) {
      instance.logDebug("");
    }
    
    // Fires the listener once with the web access property, so its current value is acted on at
    // load without waiting for a change.
    propertyListener.propertyChanged(wap);
    

    ServletRegistry registry = ServletRegistry.getInstance();
    
    PropertyManagerServices properties = null;
    StringListProperty servletConfigs = null;
    try {
      properties = cip.sys.SystemManager.getPropertyManager();
      servletConfigs = (StringListProperty)properties.getProperty("device.servlets");
      String[] allServlets = servletConfigs.getValue();
      // Each listed name is registered under "/CGI/Java/" plus its configured path; a path of x
      // gives /CGI/Java/x. A name with missing config prints a message and is skipped. If
      // device.servlets itself is missing, no servlet is registered.
      for (int i = 0; i < allServlets.length; i++) {
        String[] servletConfig = getServletConfig(allServlets[i]);
        if (servletConfig != null)
        {
          registry.register("/CGI/Java/" + servletConfig[1], servletConfig[0]);
        }
        else
        {
          System.out.println("ERROR HERE");
        }
      }
    }
    catch (PropertyException ex) {
      System.out.println(ex);
    }
    try {
      BooleanProperty fullyRegistered = (BooleanProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
      

      fullyRegistered.addListener(propertyListener);
      
    } catch (PropertyException e) {
      HttpLogger.clientLogger.logWarning("HttpTask", "?", "FULLY_REGISTERED:" + e);
    }
    
    // Returns true even when some properties were missing.
    return true;
  }
  


  @Override
  public void onUnload()
  {
    // Tears down in roughly the reverse order of setup. The null check on serverThread covers an
    // unload after a preload that failed.
    cip.sys.SystemManager.unregisterService(HttpEventListener.class);
    HttpLogger.httpLogger.reset(HttpLogger.logSettings);
    
    ServletRegistry.getInstance().clear();
    
    if (serverThread != null) {
      serverThread.shutDown();
      serverThread = null;
    }
    

    cip.sys.SystemManager.getPropertyManager().removeListener(propertyListener);
    
    super.onUnload();
  }
  
  /**
   * Each callback below builds a message with a fixed code: 0 headers, 1 request, 2 response, 4
   * trace, 5 notice, 6 length, 7 port, 8 result, 9 count, 11 message, 12 code, 13 info, 14
   * warning, 15 error, 16 debug, 17 fully registered.
   */
  @Override
  public void logCode(int errorCode)
  {
    requestQueue.deliver(new HttpTaskMessage((short)12, errorCode));
  }
  


  @Override
  public void logMessage(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)11, message));
  }
  
  @Override
  public void logInfo(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)13, message));
  }
  
  @Override
  public void logDebug(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)16, message));
  }
  
  @Override
  public void logWarning(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)14, message));
  }
  
  @Override
  public void logError(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)15, message));
  }
  
  public void notifyFullyRegistered()
  {
    requestQueue.deliver(new HttpTaskMessage((short)17));
  }
  
  @Override
  public void logCount(int count)
  {
    requestQueue.deliver(new HttpTaskMessage((short)9, count));
  }
  
  @Override
  public void reportResult(int reason, int error, int type)
  {
    requestQueue.deliver(new HttpTaskMessage((short)8, reason, error, type));
  }
  
  @Override
  public void reportHeaders(int sessionId, int connectionId, int mime, int statusCode, String[] headerNames, String[] headerValues)
  {
    requestQueue.deliver(new HttpTaskMessage((short)0, sessionId, connectionId, mime, statusCode, headerNames, headerValues));
  }
  
  @Override
  public void logPort(int port)
  {
    requestQueue.deliver(new HttpTaskMessage((short)7, port));
  }
  
  @Override
  public void logTrace(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)4, message));
  }
  
  @Override
  public void logLength(int length)
  {
    requestQueue.deliver(new HttpTaskMessage((short)6, length));
  }
  
  @Override
  public void logNotice(String message)
  {
    requestQueue.deliver(new HttpTaskMessage((short)5, message));
  }
  
  @Override
  public void reportResponse(HttpClientResponse response, int status, int date, String lastModified, String expires)
  {
    requestQueue.deliver(new HttpTaskMessage((short)2, response, status, date, lastModified, expires));
  }
  
  @Override
  public void reportRequest(HttpClientConnection connection, int sessionId, int connectionId, String method, String fileName, int fileSize, String startingRange)
  {
    requestQueue.deliver(new HttpTaskMessage((short)1, connection, sessionId, connectionId, method, fileName, fileSize, startingRange));
  }
  









  /**
   * Fixed table of ten slots, indexed by session id; a null slot is free. All access except trace
   * and handleRequest happens under sessionLock.
   */
  private static RequestTracker[] sessions;
  









  /**
   * When true, getClientConnection2 and closeConnection dump the slot table through trace.
   */
  private static boolean traceEnabled = false;
  static HttpTask instance;
  
  /**
   * Each construction replaces the static table, dropping any trackers held for an earlier
   * instance.
   */
  public HttpTask() { instance = this;
    sessions = new RequestTracker[10];
    for (int i = 0; i < sessions.length; i++) {
      sessions[i] = null;
    }
  }
  
  /**
   * One pass over all slots counts the occupied ones, notes the first free index, and picks as
   * revocation candidate the occupied slot in state 1 with the smallest lastUpdate. With eight or
   * more occupied, that candidate is completed. The new session then takes the free slot found
   * during the pass. For example, with slots 0 to 7 occupied, the oldest state-1 slot is revoked
   * and the new session gets id 8. Revoking does not change firstNullIndex, so with all ten slots
   * full the call still returns null after revoking.
   */
  public static HttpClientConnection getClientConnection2(HttpStartEventSender requestor)
  {
    int firstNullIndex = -1;
    int numActiveSessions = 0;
    long oldestTimestamp = -1L;
    int revocationID = -1;
    
    if (requestor == null)
    {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.ERROR))
        HttpLogger.clientLogger.logError("HttpTask", "?", "getClientConnection() called with NULL requestor");
      return null;
    }
    
    synchronized (sessionLock)
    {



      if (traceEnabled)
        trace("Starting getClientConnection()");
      for (int i = 0; i < sessions.length; i++)
      {
        if (sessions[i] != null)
        {

          // remember the oldest active session as a candidate for revocation
          if ((sessions[i].state == 1) && ((revocationID == -1) || (sessions[i].lastUpdate < oldestTimestamp)))
          {

            revocationID = i;
            oldestTimestamp = sessions[i].lastUpdate;
          }
          
          numActiveSessions++;


        }
        else if (firstNullIndex == -1)
        {
          firstNullIndex = i;
        }
      }
      
      if (HttpLogger.isLoggable(cip.logger.LogLevel.DEBUG)) {
        HttpLogger.clientLogger.logDebug("HttpTask", "?", " firstNullIndex=" + firstNullIndex + " numActiveSessions=" + numActiveSessions);
      }
      
      if ((numActiveSessions >= 8) && (revocationID != -1))
      {
        if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
          HttpLogger.clientLogger.logInfo("HttpTask", "?", "Revoking HTTP sessionID=" + revocationID + " from requestor");
        }
        
        sessions[revocationID].complete();
        


      }
      
      // The session id is simply the slot index.
      int sessionId = firstNullIndex;
      if (firstNullIndex == -1)
      {
        if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN)) {
          HttpLogger.clientLogger.logWarning("HttpTask", "?", "no space for this requestor");
        }
        
        return null; }
      HttpClientConnection connection = new HttpClientConnection(sessionId);
      

      sessions[sessionId] = new RequestTracker(requestor, connection);
      
      if (HttpLogger.isLoggable(cip.logger.LogLevel.DEBUG)) {
        HttpLogger.clientLogger.logDebug("HttpTask", "?", "New requestor's sessionId=" + sessionId);
      }
      
      if (traceEnabled) {
        trace("Leaving getClientConnection()");
      }
      return connection;
    }
  }
  
  /**
   * An out-of-range id is only logged. An in-range id has its native request released and its slot
   * cleared, whether or not the slot was occupied.
   */
  void closeConnection(int sessionId)
  {
    if (traceEnabled) {
      trace("Starting closeConnectionHelper()");
    }
    
    synchronized (sessionLock)
    {
      if ((sessionId >= 0) && (sessionId < sessions.length))
      {

        NativeHttpTask.deallocateRequest(sessionId);
        
        sessions[sessionId] = null;
      } else {
        HttpClientLog.logWarning("Unabled to close http connection, sessionId: " + sessionId);
      }
    }
    
    if (traceEnabled) {
      trace("Leaving closeConnectionHelper()");
    }
  }
  
  /**
   * Runs without sessionLock and requires sessions[sessionId] to be occupied. The request type
   * doubles as the response URL. A native request is made only for a non-empty type; otherwise
   * reqId stays -1 and the failure path runs.
   */
  final void handleRequest(HttpClientConnection session, int sessionId, int connectionId, String requestType, String hostName, int mime, String fileName)
  {
    String msg = null;
    int reqId = -1;
    
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      msg = "HTTP_REQUEST: sessionId: " + sessionId + " type: " + connectionId + " hostname: " + hostName + " mime: " + mime + " sendFile: " + fileName;
      
      HttpLogger.clientLogger.logInfo("HttpTask", "?", msg);
    }
    
    sessions[sessionId].updateTimestamp();
    
    HttpClientResponse response = new HttpClientResponse(session, sessionId, requestType);
    
    if ((requestType != null) && (!requestType.equals(""))) {
      reqId = NativeHttpTask.makeRequest(response, sessionId, connectionId, requestType, hostName, mime, fileName);
    }
    
    // complete the response right away with an error when the native request could not be made
    if (reqId == -1) {
      HttpClientLog.logWarning("Http client request failed");
      // Traced through requestDone into populate, this gives the response result code 18, response
      // type 500, zero refresh, a null file name and send file, and expiry date 0, so it is not
      // expired. It is delivered through completeResponse before setLastResponse runs below.
      requestDone(response, mime, null, 18, 500, 0, 0, null, null, null, "0", "0");

    }
    else
    {
      response.setConId(reqId);
    }
    
    session.setLastResponse(response);
  }
  
  /**
   * Drops the response if its slot is empty or its tracker is not in state 1. Otherwise it
   * refreshes the timestamp and calls onResponse while still holding sessionLock.
   */
  void completeResponse(HttpClientResponse response)
  {
    synchronized (sessionLock) {
      int sessionId = response.getSessionId();
      

      if (sessions[sessionId] == null)
      {
        if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN)) {
          HttpLogger.clientLogger.logWarning("HttpTask", "?", "unexpected sessionId: " + sessionId);
        }
        return;
      }
      
      HttpClientConnection requestor = sessions[sessionId].connection;
      

      if (sessions[sessionId].state != 1)
      {
        if (HttpLogger.isLoggable(cip.logger.LogLevel.WARN)) {
          HttpLogger.clientLogger.logWarning("HttpTask", "?", "unexpected state: " + sessions[sessionId].state + " sessionId: " + sessionId);
        }
        
        return;
      }
      
      sessions[sessionId].updateTimestamp();
      
      requestor.onResponse(response);
    }
  }
  



  /**
   * Synchronized on the class, which is a different lock from sessionLock. The arguments reach
   * populate in an order that differs from their names: status goes to mime, errorCode to
   * contentType, url to resultCode, expiryDate to responseType, filePath to refreshSeconds, and so
   * on. If a date fails to parse, whatever was parsed before it is kept and the rest stays 0. For
   * example, lastModified "123" with expires "x" gives date 123 and expiry 0, which means never
   * expired.
   */
  static synchronized void requestDone(Object response, int status, String errorCode, int url, int expiryDate, int sendFile, int filePath, String fileName, String responseLocation, String refreshTime, String lastModified, String expires)
  {
    long date = 0L;
    long expiryTime = 0L;
    try {
      date = Long.parseLong(lastModified);
      expiryTime = Long.parseLong(expires);
    } catch (NumberFormatException nfe) {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.ERROR)) {
        HttpLogger.clientLogger.logError("HttpTask", "?", "requestDone :: Invalid arguments. date = " + lastModified + " expiresDate = " + expires);
      }
    }
    

    ((HttpClientResponse)response).populate(status, errorCode, url, expiryDate, filePath, responseLocation, fileName, sendFile, refreshTime, date, expiryTime);
    
    getInstance().completeResponse((HttpClientResponse)response);
  }
  


  /**
   * At info level, logs every occupied slot with its state, age in milliseconds and owner class.
   */
  private static void trace(String from)
  {
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      HttpLogger.clientLogger.logInfo("HttpTask", "?", from);
      HttpLogger.clientLogger.logInfo("HttpTask", "?", "httpSessionList[] non-NULL entries:");
      for (int i = 0; i < sessions.length; i++) {
        if (sessions[i] != null) {
          HttpLogger.clientLogger.logInfo("HttpTask", "?", "  [" + i + "] state=" + sessions[i].state + " age(msec)=" + (System.currentTimeMillis() - sessions[i].lastUpdate) + " req=" + sessions[i].owner.getClass().getName());
        }
      }
    }
  }
}
