package cip.push;

import cip.sys.Service;

/**
* Container for listeners, registered for document delivery.
*/
class DocumentListenerHolder implements DocumentListenerSet
{
	/**
	 * Holds a single listener. Adding replaces any previous one.
	 */
	protected DocumentListener m_documentListener;

  /**
  *	Sets the listener that documents are delivered to.
  */
	public void setDocumentListener(DocumentListener listener)
	{
		m_documentListener = listener;
	};


  /**
  *	Bind listener to this holder.
  */
	public void addListener(Service clientLocator, Class listenerClass)
	{
		// The class argument is ignored. The locator must itself implement DocumentListener, or
		// the cast throws.
		m_documentListener = (DocumentListener)clientLocator;
	}
                              

  /**
  *	Release listener from service binding
  */
	public void removeListener(Service clientLocator, Class listenerClass)
	{
		// Clears the listener no matter which locator is passed.
		m_documentListener = null;
	}

}
