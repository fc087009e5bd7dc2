/*
 * Routes servlet and CGI requests. requestServlet groups paths by context into shared
 * ServletContext objects, gets the servlet from the static dispatch task, links a request to an
 * HttpResponseWriter and queues it. requestCgi builds a push request that loads the URL and writes
 * the input file, and submits it to the PushInterface service with the container's response
 * listener. The dispatch task and both tables are static and are created by the first constructor
 * call. onUnload shuts the dispatch task down and nulls it, so requestServlet and submitRequest
 * need a fresh instance after that.
 */
package device.http;

import cip.push.PushInterface;
import cip.push.PushRequest;
import cip.push.ResponseListener;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

import java.util.Hashtable;

public final class MicroServletContainer extends SystemModule
{
  private static ServletDispatchTask servletManager;
  private static Hashtable contextTable;
  private static Hashtable cgiHandlers;
  private static ResponseListener pushHandler;
  private static String logTag = "MicroServletContainer";
  



  public MicroServletContainer()
  {
    // Replaced on every construction, unlike the static tables below, which are kept once created.
    pushHandler = new ContainerEventBridge(this);
    
    if (servletManager == null) {
      servletManager = new ServletDispatchTask(this, 5);
    }
    if (contextTable == null) {
      contextTable = new Hashtable();
    }
    if (cgiHandlers == null) {
      cgiHandlers = new Hashtable();
    }
  }
  
  private static String getContextPath(String servletPath)
  {
    String contextPath = "/";
    
    // the context is everything before the last '/', or "/" at the top level
    int colonIndex = servletPath.lastIndexOf('/');
    // Examples: "/a/b/c" gives "/a/b"; "/svc" has its last slash at index 0 and gives "/"; "svc"
    // has no slash and also gives "/".
    if ((colonIndex != -1) && (colonIndex != 0)) {
      contextPath = servletPath.substring(0, colonIndex);
    }
    
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      HttpLogger.clientLogger.logInfo(logTag, "?", "path:[" + servletPath + "] context:[" + contextPath + "]");
    }
    
    return contextPath;
  }
  
  static int requestServlet(int id, int type, String path, String hostName, String auth, String appName, String serverName, String params, String method, String outputFile)
  {
    HttpRequest request = null;
    ServletContext context = null;
    HttpResponseWriter response = null;
    
    String contextPath = getContextPath(path);
    
    // Contexts are created on first use for each path and stay in the table; onUnload does not
    // remove them.
    context = (ServletContext)contextTable.get(contextPath);
    
    if (context == null)
    {
      context = new ServletContext(contextPath);
      contextTable.put(contextPath, context);
    }


    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      HttpLogger.clientLogger.logInfo(logTag, "?", "requestServlet: id:" + id + " path:[" + path + "] param:[" + params + "] result: " + outputFile);
    }
    

    HttpServlet servlet = servletManager.getServlet(path, context);
    if (servlet == null)
    {
      if (HttpLogger.isLoggable(cip.logger.LogLevel.CRIT)) {
        HttpLogger.clientLogger.logCritical(logTag, "?", "not able to load servlet:" + path);
      }
      
      // Returns 0 when the servlet cannot be loaded, and 1 once the request is queued.
      return 0;
    }
    
    request = new HttpRequest(type, path, hostName, auth, appName, serverName, params, method, context, servlet);
    

    response = new HttpResponseWriter(id, outputFile, request);
    
    // Request and response refer to each other; this link is made before the request is submitted.
    request.setResponse(response);
    
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      HttpLogger.clientLogger.logInfo(logTag, "?", "enqueued request for servlet:" + servlet.getServletName());
    }
    
    servletManager.submit(request);
    
    return 1;
  }
  











  /**
   * Returns null for a request with no registered handler.
   */
  protected static ActivityTimer getCgiHandler(String request)
  {
    return (ActivityTimer)cgiHandlers.get(request);
  }
  
  static void requestCgi(int reqId, String url, String inputFile)
  {
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      String msg = "requestCgi index:" + reqId + " input: " + url + " output: " + inputFile;
      HttpLogger.clientLogger.logInfo(logTag, "?", msg);
    }
    ResponseFileLoader loader = new ResponseFileLoader(url);
    
    HttpFileWriteTask task = new HttpFileWriteTask(reqId, inputFile);
    
    // The push service is looked up again on every call.
    PushInterface pushInterface = (PushInterface)
      SystemManager.getService(PushInterface.class).getInterface(PushInterface.class);
    
    PushRequest pushRequest = new PushRequest(loader, task, pushHandler);
    

    pushInterface.submitRequest(pushRequest);
  }
  


  @Override
  public boolean onLoad()
  {
    return true;
  }
  
  @Override
  protected void onUnload()
  {
    if (HttpLogger.isLoggable(cip.logger.LogLevel.INFO)) {
      HttpLogger.clientLogger.logInfo(getClass().getName(), "?", "shuting down");
    }
    
    servletManager.shutDown();
    servletManager = null;
    
    super.onUnload();
  }
  
  public static void submitRequest(HttpRequest request)
  {
    servletManager.submitAsync(request);
  }
}
