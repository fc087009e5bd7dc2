package cip.push;

import cip.logger.LogLevel;

/**
* Response handler that logs the received response.
 */
final class LoggingResponseHandler implements ResponseListener
{ 
  public void onResponse(PushRequest response)
  {
    if (PushLog.isEnabled(LogLevel.INFO))
    {
      // Like the console handler, this assumes output is non-null.
      String message = "Got response: " + response.getResponse().output.toXmlString();
      PushLog.consoleLogger.logWarning(this.getClass().getName(),"?",message);
    };
  };//end onResponse
  
}// end class LoggingResponseHandler
