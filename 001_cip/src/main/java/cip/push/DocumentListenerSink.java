package cip.push;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import codec.xml.XmlDocument;

/**
* Sink for a DocumentListener.
 */
public final class DocumentListenerSink implements MessageSink
{
	private final DocumentListener documentListener;


  /**
  * Construct listener-sink, and bind listener to it.
 */
	public DocumentListenerSink(DocumentListener listener)
	{
		documentListener = listener;
	}


  /**
  * Interface method from message system.
  * Handles recieved message...
 */
	public void sinkMessage(Message msg)
	{
		dispatchMessage(documentListener, msg);
	};


  /**
  * Static method, invoked by interfaces owning this type of sink.
  * Dispatches messages to this listener, and its callbacks.
  */
  public static void dispatchMessage(DocumentListener listener, Message msg)
	{
  	// Only message id 1 is handled. Other families and ids are dropped.
  	if(msg.getFamily().getId() == DocumentListener.family.getId())
      { 
			MessageWithParams prop = (MessageWithParams)msg;
			if (msg.getID() == 1 /*deliverDocument*/)
      {
        listener.deliverDocument((XmlDocument)prop.getParam1(), 
                                 (PendingRequest) prop.getParam2());
      };
		};
	}
}
