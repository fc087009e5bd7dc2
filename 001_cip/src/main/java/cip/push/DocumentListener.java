/*
 * Contract for receivers of pushed documents, with the shared message family that routes
 * deliverDocument calls across message queues.
 */
package cip.push;

import cip.sys.MessageFamily;
import cip.sys.Service;
import codec.xml.XmlDocument;

public interface DocumentListener extends Service
{
	public static final MessageFamily family = new DocumentListenerFamily();
	void deliverDocument(XmlDocument document, PendingRequest pendingRequest);
}
