/*
 * Writes an XML element with the fixed tag name Notify and, as its body, the current prompt from
 * the notification service, which is looked up each time the body is written.
 */
package cip.webdiag;

import cip.app.NotificationManager;
import cip.io.DeviceFileWriter;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import codec.xml.XmlElement;

public final class WebDiagAppNameElement extends XmlElement
{
	/*+==============================================+
	|											   |
	|	protected void writeBody( .. writer)		   |
	|											   |
	+===============================================*/
	@Override
	protected void writeBody( DeviceFileWriter writer)
	{
		String appPrompt = "";
		ServiceLocator serviceHandle = SystemManager.getService(NotificationManager.class);

		// With no notification service registered, the prompt stays empty, so the element is still
		// written with an empty body and not skipped.
		if( serviceHandle != null)
		{
			NotificationManager notifyManager =
			    (NotificationManager) ( serviceHandle.getInterface(
			    NotificationManager.class));
			appPrompt = notifyManager.getPrompt();
		}

		writer.writeText( appPrompt);
	}

	/*+==============================================+
	|											   |
	|	protected void writeTagName( .. writer)	   |
	|											   |
	+===============================================*/
	@Override
	protected void writeTagName( DeviceFileWriter writer)
	{
		writer.writeText( "Notify");
	}
}
