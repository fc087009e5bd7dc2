package cip.push;

import cip.logger.LogLevel;
import cip.pool.BoundedBuffer;
import cip.service.UriList;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import cip.sys.SystemThread;
import codec.xml.XmlDocument;
import codec.xml.XmlErrorObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;

/**
* Worker thread processing queued push requests.
*/
public class PushThread extends SystemThread
{
  private BoundedBuffer queue;
  private ServiceLocator pushServiceHandle;
  private PushInterface pushApi;
  
  /**
   * The queue holds 10 requests. enqueue then behaves as the BoundedBuffer decides, which may mean
   * waiting.
   */
  private final int queueCapacity = 10;
/**
* Consructor.
*/
  public PushThread()
  {
    super(null /*name of source*/, "PushThread");
    queue = new BoundedBuffer("PushThread", queueCapacity /*init size*/,
                                              queueCapacity /*capacity*/, this);
    // The thread starts in the constructor, before the service is registered. The service handle
    // is therefore looked up lazily in processRequest.
    start();
  };

/**
* Main loop. Waits for requests on the queue.
*/
  public void runLoop()
  {
    while(isRunning())
    {
      try
      {
        PushRequest dispatchedRequest = (PushRequest)queue.take();
        // A null taken from the queue is skipped.
        if (dispatchedRequest != null)
        {
          processRequest(dispatchedRequest);
        }
      } // end try
      catch (InterruptedException intExp)
      {;
      }; // end exception handler
    }; // end while
  }; 

/**
* Process the request.
*/
  protected void processRequest(PushRequest dispatchedRequest)
  {    
    // Shutdown sentinels and requests without an execute part are dropped without any response.
    if (dispatchedRequest.getExecuteRequest() == null)
    {
      return;
    };
    
    if (pushServiceHandle == null) 
    {
      // Looks up the service on the first request, when it is registered. The result is cached for
      // later requests.
      pushServiceHandle = SystemManager.getService(PushInterface.class);
      pushApi =(PushInterface) pushServiceHandle.getInterface(PushInterface.class);
    };
    
    /* if document equals CiscoIPPhoneExecute. 
    */
    XmlDocument document = dispatchedRequest.getExecuteRequest().getDocument();
           
    // Only an exact XmlExecuteObject class goes down this path. Subclasses and other documents go
    // to processDocument.
    if ((document != null) && document.getClass().equals(XmlExecuteObject.class)) 
    {

      XmlExecuteItemElement[] executeItems = ((XmlExecuteObject)document).getExecuteItems();
      
      int nrUris = executeItems.length;
      String uri = new String();

      /*
      * Add pending (adds a timer too).
      */
      PendingRequest pendingRequest = new PendingRequest(dispatchedRequest, nrUris);
      // Registered once with the item count. Each item below adds exactly one entry, either
      // directly or through the listener's deliverResult.
      PushService.addPending(pendingRequest);
     
      for (int i = 0; i < executeItems.length; i++) 
      {

        uri = (String)executeItems[i].getUrl();

        /*
        * Uri lists (macros) are not allowed in execute objects.
        * Other uri's are invoked via http client uri or via internal uri,
        * if allowed in execute or if the request is trusted.
        */
        if (UriList.isUriList(uri))
          {
          if (PushLog.isEnabled(LogLevel.WARN))
            {
            PushLog.consoleLogger.logError(this.getClass().getName(),"?","PushThread::execute--(Macro:(" + uri + ")not allowed in execute objects"
                                                    + "),WILL NOT EXECUTE\n");
            };
          pendingRequest.addEntry(uri, "Invalid URI", /*failed message*/ 1);
          }//end if (isUriList(uri))
        else
          {
          UriRegistration uriHandle = UriRegistry.findUri(uri);  

          // Resolution needs a registration that is either allowed in execute or submitted by a
          // trusted request.
          if ((uriHandle == null) || 
              !(uriHandle.allowedInExecute || dispatchedRequest.getExecuteRequest().trusted))
            {/*not valid or not allowed in execute*/
            pendingRequest.addEntry(uri, "URI not found", /*general error code*/ 6);
            }
          else
            {/* OK, valid and allowed */
            // Only http: uris carry the item priority. Others use the plain invoke.
            if (uri.startsWith("http:"))
              {
              try
                {
                uriHandle.executeWithPriority(pendingRequest,uri, executeItems[i].getPriority());
                }
              catch (Exception e)
                {
                if (PushLog.isEnabled(LogLevel.NOTICE))
                  {
                  PushLog.consoleLogger.logException(e);
                  };
                pendingRequest.addEntry(uri, "URI Exception", /*general error code*/ 6);
                };
              }
            else
              {
              try
                {/*must be module uri*/
                uriHandle.execute(pendingRequest,uri);
                }
              catch (Exception e)
                {
                if (PushLog.isEnabled(LogLevel.NOTICE))
                  {
                  PushLog.consoleLogger.logException(e);
                  };
                pendingRequest.addEntry(uri, "URI Exception", /*general error code*/ 6);
                };
              };//end if uri.startswith()
            };// end if handle == null
          };//end if &- isUriList(uri)
      };//end for

      /*Empty execute objects */
      if (nrUris == 0)
      {
        pendingRequest.addEntry("Execute object is empty", "null", 6);
      };
    }//end XmlExecuteObject
    else
    {  
      processDocument(document, dispatchedRequest);
    };//end else

  }; //run


/**
* Processes document content.
* Decide listener by classtype.
*/
  private void processDocument(XmlDocument document, PushRequest dispatchedRequest)
  {
    ListenerHandle handle;
    // Exactly one entry or document is expected from the listener.
    PendingRequest pendingRequest = new PendingRequest(dispatchedRequest, 1);
    PushService.addPending(pendingRequest);
    PushResponse dispatchedResponse = dispatchedRequest.getResponse();
    
      if (document == null)
      {
        // A missing document completes at once with an error object and status 400.
        pendingRequest.sendDocumentWithStatus(new XmlErrorObject(1), 400);
      }
      else
      {
        handle = XmlRegistry.getHandler(document);
        /* valid service(handle)?*/
        if (handle != null)
          {
          try
            {
            handle.deliverDocument( document, pendingRequest);
            }
          catch (Exception e)
            {
            if (PushLog.isEnabled(LogLevel.ERROR))
              {
              PushLog.consoleLogger.logTrace(this.getClass().getName(),"?",e.toString());
              };
            // These failure paths add their entry to the pending request, which completes it.
            pendingRequest.addEntry(document.toString(), "ERROR ", 
             6 );
            };
          }//end handle != null
        else
          {
            pendingRequest.addEntry("NULL", "ERROR NO LISTENER", 
                   /* Error code */ 6 );
          };//end handle == null
      };//end else
  };



/**
* Override. Ask execute thread to quit.
*/
  protected void onShutdown()
  {
    // A request with a null execute request acts as a wake-up sentinel for take. processRequest
    // ignores it.
    enqueue(new PushRequest(null,null,null));
  };

  protected void onExit()
  {
    super.onExit();
  };

/**
* Adds request to queue, which will be processed by the push thread at a later time.
* The queue implementation determines itself if it accepts the request 
* from this method, or if it reacts by waiting.
*/
  public void enqueue(PushRequest dispatchedRequest)
  {
    try
    {
      // An interruption silently drops the request.
      queue.put(dispatchedRequest);
    }
    catch (InterruptedException intExp)
    {;
    };//end catch 
  };//enqueue



}; // end class PushThread
