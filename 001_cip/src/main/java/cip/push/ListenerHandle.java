package cip.push;

import codec.xml.XmlDocument;

/**
 * ListenerHandle holds a handle to a registered message listener.
 * It's the key to the listener and should be unregistered
 * when the listener no longer listens.
 */
public final class ListenerHandle
{
	/**
	 * Each handle owns one adapter that holds exactly one listener.
	 */
	private final DocumentListenerHolder listenerAdapter = new DocumentListenerHolder();
	private final Class listenerClass;

  /**
	* Construct message listener handle. Tell service of existence.
	*/
  public ListenerHandle(DocumentListener listener, Class listenerClass)
	{
		listenerAdapter.setDocumentListener(listener);
		// The handle registers itself before listenerClass is assigned, so the registry sees a
		// handle whose class is still null during register.
		XmlRegistry.register(listenerClass, this);
		this.listenerClass = listenerClass;
	}


  /**
	* Delivery of document to the listener.
	*/
  void deliverDocument(XmlDocument document, PendingRequest pendingRequest)
	{
		(listenerAdapter.m_documentListener).deliverDocument( document, pendingRequest);
	}

  
	/**
	 * Notify message service of removal.
	 */
	public void unregister()
	{
		XmlRegistry.unregister(this);
	}


	Class getListenerClass()
	{
		return listenerClass;
	}

}
