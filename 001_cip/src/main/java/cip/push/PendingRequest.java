package cip.push;

import cip.logger.LogLevel;
import codec.xml.XmlEncodedObject;
import codec.xml.XmlRootObject;

/**
* Internal class to handle pending requests.
* Handles timeouts and gathering of results.
*/
public class PendingRequest
{
  private PushRequest requestObject = null;
  private boolean finished = false;
  private int expectedCount = 0;
  private int receivedCount = 0;
  
/**
* Constructor.
*/
  public PendingRequest(PushRequest request, int nrExpectedURIs )
  {
    requestObject = request;
    expectedCount = nrExpectedURIs;
    finished = false;
  };


/**
* Returns true if all responses has been added.
* Added at timeout, success, or fail for all uri's.
*/
  public boolean isFinished()
  {
    return finished;
  };


/**
* Completes this request: removes it from the pending requests
* and hands the request to its response handler.
*/
  private void complete()
  {
    PushService.removePending(this);
    if (requestObject.getResponseHandler()!= null)
    { 
      requestObject.getResponseHandler().onResponse(requestObject);
    };
    // finished is set only after the handler has run. While onResponse is executing, isFinished
    // still returns false.
    finished = true;
  };//end complete();


/**
* Completed. Send document to requester, and complete.
 */
  public void sendDocument(XmlEncodedObject document)
  {
    sendDocumentWithStatus(document, 0);
  };//end sendDocument(XmlEncodedObject) 



/**
* Responded with document. Set status, send document, and complete.
 */
  public void sendDocumentWithStatus(XmlEncodedObject document, int status)
  {
    requestObject.getResponse().setDocument(document);
    // The status code is stored in maxAttempts. For example, an unparsed document gives 400.
    requestObject.setMaxAttempts(status);
    requestObject.setAttempts(3);
    complete();
  };//end sendDocumentWithStatus(XmlEncodedObject, status) 


/**
* Result of complete execute object, or single result. 
* Sets the output, max attempts and attempts, and completes.
*/
  public void sendResult(XmlRootObject result, int attempts, int maxAttempts)
  {
    requestObject.getResponse().setOutput(result);
    requestObject.setMaxAttempts(maxAttempts);
    requestObject.setAttempts(attempts);
    complete();
  };//sendResult(XmlRootObject)


/**
* Add result to response. This class decides if it is complete.
*/
  public void addEntry(String uri, String result, int errorCode)
  {
    // The entry index is the count before the increment, so entries are numbered 0, 1, 2 and so
    // on.
    requestObject.getResponse().addEntry(receivedCount++, uri, result, String.valueOf(errorCode));
    
    /*completed. All results added. */
    if (receivedCount >= expectedCount)
    {
      requestObject.setAttempts(3);
      complete();
    }; 
  };// end addEntry(uri, uri message)



/**
* After timer expiration, expire children too.
 */
  protected void expireRemaining()
  {
    // Fills every index from receivedCount to expectedCount. For example, with 3 expected and 1
    // received, indexes 1 and 2 get error 5. The last one triggers completion.
    for (int i = receivedCount; i < expectedCount; i++)
    {
      if (PushLog.isEnabled(LogLevel.INFO))
      {
        PushLog.consoleLogger.logWarning(this.getClass().getName(),"?","Timed out: " + i);
      };
      addEntry("URI: " + String.valueOf(i), /*String null*/" Timed out", /*Error category*/ 5);
    };
  };

};
