/*
 * Logs the XML output of a completed push request through XmlRegistry.log when its response
 * arrives.
 */
package cip.push;

final class ConsoleResponseHandler implements ResponseListener
{
  
  public void onResponse(PushRequest response)
  {
    XmlRegistry.log("Got response: " + response.getResponse().output.toXmlString());
  }// end onResponse
  
}// end class ConsoleResponseHandler
