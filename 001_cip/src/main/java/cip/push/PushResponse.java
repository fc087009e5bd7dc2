/*
 * Collects the result of a push request, either an XML document or an output object, and renders
 * whichever is present as XML text.
 */
package cip.push;

import codec.xml.PhoneResponse;
import codec.xml.XmlEncodedObject;
import codec.xml.XmlRootObject;

public class PushResponse
{
	protected int code;
  protected XmlRootObject output = null;
  private XmlEncodedObject document = null;


  public PushResponse(int httpCode)
	{
    code = httpCode;
	};


  public final int getCode()
  {
    return code;
  };


/**
* Sets the document as content of the response.
*/
  public final void setDocument(XmlEncodedObject doc)
  {
    document = doc;
  };
  
  
  public final void setOutput(XmlRootObject xmlObject)
	{
    output = xmlObject;
	};


	public final void addEntry(int index, String uri, String message,
   	 String category)
	{
		if (output == null)
		{
			// Created on the first entry and appended to by later ones, so output must be a
			// PhoneResponse whenever addEntry runs.
			output = new PhoneResponse();
		};

		((PhoneResponse)output).addItem(index, uri, message, category);
    
	};

  public final String getContent()
  {
    // A set document takes precedence over output.
    if (document == null)
    {
      return output.toXmlString();
    };
    return document.xmlToString();
  };

}
