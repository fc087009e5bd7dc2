/*
 * Carries one push job through the system: the execute request, the response being filled in, the
 * handler called on completion, and the attempt counters. PendingRequest writes these counters
 * when it completes, for example setting attempts to 3.
 */
package cip.push;

public class PushRequest
{
  private ExecuteRequest executeRequest;
  private PushResponse response;
  private int attempts;
  private int maxAttempts;
  private ResponseListener responseHandler;

  public PushRequest(ExecuteRequest dispatchedRequest, PushResponse dispatchedResponse,
                     ResponseListener dispatchedResponseHandler)
  {
    executeRequest = dispatchedRequest;
    response = dispatchedResponse;
    responseHandler = dispatchedResponseHandler;
		// Starts at 6 attempts allowed; sendDocumentWithStatus later stores a status such as 400
		// in this field.
		maxAttempts = 6;
  	attempts = 0;
  };


  public int getMaxAttempts()
  {
    return maxAttempts;
  };
  
  
  public int getAttempts()
  {
    return attempts;
  };

  
  public ExecuteRequest getExecuteRequest()
  {
    return executeRequest;
  }; 
 
 
  public PushResponse getResponse()
  {
    return response;
  };

  
  public ResponseListener getResponseHandler()
  {
    return responseHandler;
  };


/**
* Sets the attemps mark to passed parameter.
*/
  public void setAttempts(int tries)
  {
    attempts = tries;
  };
  
  
  public void setMaxAttempts(int retries)
  {
    maxAttempts = retries;
  };
};
