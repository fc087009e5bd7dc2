package cip.push;

import codec.xml.XmlDocument;

/**
* An execute object to send to the system.
 */
public class ExecuteRequest
{
/**
* The document. 
*/
  protected XmlDocument document;
  /**
   * Trusted requests may invoke uris that are not allowed in execute objects.
   */
  boolean trusted;
  
  /**
  * Creates a request for the given document.
 */
  public ExecuteRequest(XmlDocument document, boolean trusted)
  {
  this.document = document;
  this.trusted = trusted;
  };//end ExecuteRequest()


  protected ExecuteRequest()
  {
    // document remains null in this case, and processDocument then answers with status 400.
    trusted = false;
  };//end ExecuteRequest()
  
   
  public XmlDocument getDocument()
  {
    return document;
  }    

}; // end class ExecuteRequest
