package cip.push;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**

* Local sink for this interface (cutting off messages).
 */
public final class UriListenerSink implements MessageSink
{
	private final UriListener uriListener;
  
  /**
  * This one duplicates message just once.
  * (no thread boundary handling).
  */
	public UriListenerSink(UriListener listener)
	{
		this.uriListener = listener;
	}


  /**
  * Interface Method specified in MessageSink.
  * Invoked by the Message system internal when message shall be sunk.
  */
	public void sinkMessage(Message msg)
	{
		dispatchMessage(uriListener, msg);
	}


  /**
  * Static method, invoked by objects owning the sink.
  * Delivers message sunk, properly extracted from message.
  * N.B. This is how the service is invoked from the outside.
	* (through routing of messages). Arguments in MessageWithParams.
	* It will simply cast the messages to the create objects.
  */
	public static void dispatchMessage(UriListener uriListener, Message msg)
	{
  	if(msg.getFamily().getId() == UriListener.family.getId())
    { 
			MessageWithParams prop = (MessageWithParams)msg;
			// Both parameters are extracted before the id switch. The layout must match
			// UriListenerProxy for both ids.
			String uri = (String)prop.getParam1();
			PendingRequest pendingRequest = (PendingRequest)prop.getParam2();
			switch (msg.getID())
			{
				case 1:
  					uriListener.invokeUri(uri, pendingRequest);
					break;
				// Only id 2 has a Param3, which is the boxed priority. Unknown ids are ignored.
				case 2:
  					uriListener.invokeUriWithPriority(uri, ((Integer)prop.getParam3()).intValue(),
														pendingRequest);
					break;
			}
		}
	}

}
