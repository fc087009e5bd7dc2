package cip.push;

import cip.logger.LogLevel;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemTimer;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Vector;

/**
* Push service module.
* Enables application to send a push xml object to the phone.
* Sends to listeners registered for given uri.
* Registry is internal for this service, and static.
 */
public class PushService extends SystemModule implements PushInterface, TimerListener 
{
  private PushInterface pushInterface;
  private final PushThread pushThread = new PushThread();
  
  /**
	* Management of pending responses to requests from push uri's.
  */
  protected static Vector pendingRequests = new Vector();
  private static TimerEventSource timerManager;
 
  public PushService()
  {
  ;
  }
   
  /**
   * Runs when a pending request's 10 second timer fires. A request that already completed has been
   * removed from the list, so only requests still waiting get their unanswered entries filled as
   * timed out.
   */
  public void timerFired(SystemTimer timer)
  {
    PendingRequest pendingRequest = (PendingRequest)timer.getData();
    if (pendingRequests.contains(pendingRequest))
    {// have timed out
      // Each added entry can complete the request, and completing removes it from pendingRequests.
      pendingRequest.expireRemaining();
    };
  };//end timerFired
  
  
  public void timerCanceled(SystemTimer timer)
  {
  ;
  };//end timerCanceled
  
  /**
  * Removes a pending request from the list of pending requests.
 */
  protected static void removePending(PendingRequest pRequest)
  {
    pendingRequests.removeElement(pRequest);
    if (PushLog.isEnabled(LogLevel.INFO))
    {
      PushLog.consoleLogger.logWarning("PushService","?","Pending Elements: " +
        pendingRequests.size());
    };
  };
  
  /**
  * Adds a life test timer for pending requests waiting for responses.
  */
  protected static void addPending(PendingRequest pRequest)
  {
    // The request is added before its timer starts, so timerFired finds it unless it has already
    // completed.
    pendingRequests.addElement(pRequest);
    // One-shot 10000 ms timer that carries the request as its data. It relies on timerManager,
    // which is only set in onPreload, so adding before preload passes a null source.
    SystemTimer requestTimer = new SystemTimer(timerManager, 10000, 1, pRequest, "PushService.addRequestPending");
    if (PushLog.isEnabled(LogLevel.INFO))
    {
      PushLog.consoleLogger.logWarning("PushService","?","Number of pending URI's: " + pendingRequests.size());
    };
  };//end addPending()
  
  /**
  * Send result back to requester.
 */
  public void deliverResult(PendingRequest pRequest, String uri, int priority,
     String message)
  {
    // looking for the pendingRequest
    for (int i = 0; i < pendingRequests.size() ; i++)
    {
      PendingRequest pending = (PendingRequest)pendingRequests.elementAt(i);
      if (pending.equals(pRequest))
      {
        // The priority and the default category are not used. Every delivered result is recorded
        // with category 0.
        pending.addEntry(uri, message, 0); /*default category*/ 
        break;
      }
    };
  };
  
  /**
  * Add request to queue of requests to process.
 */
  public void submitRequest(PushRequest request)
  {
    // May block if the thread's bounded queue is full.
    pushThread.enqueue(request);
  };
  
  // 
  // Init stuff
  //
  
  /**
  * Leaves service. Should issue all necessary cleanup.
 */
  protected void onUnload()
  {
    // Teardown runs roughly in the reverse order of onPreload.
    super.onUnload();
    SystemManager.unregisterService(PushInterface.class);
    pendingRequests.removeAllElements();
    // Shutdown enqueues a sentinel request, which the worker skips because it has no execute
    // request.
    pushThread.shutDown();
    // clearAll also nulls the registry's response handler. Later executeUri calls then submit
    // requests with no handler.
    UriRegistry.clearAll();
    XmlRegistry.reset();
    PushLog.logger.removeLevelListener(PushLog.pushLogSource);
  };
  
  /**
  * Joins the service: registers log level listener, message sink and service.
 */
  protected boolean onPreload()
  {
    boolean wasLoaded = super.onPreload();
    if(wasLoaded)
    {
      PushLog.logger.addLevelListener(PushLog.pushLogSource, PushLog.levelListener);
      // Callers get the proxy returned by the queue manager, not this object. Their calls are
      // marshalled as messages to PushServiceSink on the module's queue.
      pushInterface =(PushInterface) getQueueManager().registerSink(new PushServiceSink(this), PushInterface.family);
      SystemManager.registerService(PushInterface.class,this);
      // The static timer source is rebuilt on each preload and is shared by all pending requests.
      timerManager = (TimerEventSource) getQueueManager().attachDevice(new cip.sys.TimerDispatcher(this), cip.sys.TimerListener.timerFamily);
    };
    return wasLoaded;  
  };
  
  /**
   * For PushInterface this returns the queued proxy, not this object, so callers cross the message
   * queue.
   */
  public Service getInterface(Class serviceClass)
  {
    Service service = null;
    if (serviceClass.equals(PushInterface.class))
    {
      service = pushInterface;
    }
    else
    {
      service = super.getInterface(serviceClass);
    };
    return service;
  };
}; // end class PushService
