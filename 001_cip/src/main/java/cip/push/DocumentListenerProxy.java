package cip.push;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import codec.xml.XmlDocument;

public final class DocumentListenerProxy extends MessageHandler
	implements DocumentListener
{
  /**
  *	Base class for proxy of documentlistener.
  */
	public DocumentListenerProxy(MessageSink sink)
	{
		super(sink);
	}


  /**
  * Deliver Document to application.
  * Application (receiver) shall return result to given resultlistener...
  */
	public void deliverDocument(XmlDocument doc, PendingRequest pendingRequest)
	{
    // Id 1 is the only id DocumentListenerSink dispatches.
    MessageWithParams msg = new MessageWithParams(family,this,(short)1,doc, pendingRequest);
    getSink().sinkMessage(msg);
	}

}
