/*
 * Writes a Prompt XML element whose body is the title from the NotificationManager service. When
 * SystemManager finds no locator for that service, the element is still written, with an empty
 * string as its body.
 */
package cip.webdiag;

import cip.app.NotificationManager;
import cip.io.DeviceFileWriter;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import codec.xml.XmlElement;

public final class PromptXml extends XmlElement
{
    @Override
    protected void writeBody(DeviceFileWriter w)
    {
        String _title = "";
        ServiceLocator locator = SystemManager.getService(NotificationManager.class);
        if(locator != null) {
            NotificationManager notmgr = (NotificationManager)locator.getInterface(NotificationManager.class);
            _title=notmgr.getTitle();
        }
        w.writeText(_title);
    }

    @Override
    protected void writeTagName(DeviceFileWriter w)
    {
        w.writeText("Prompt");
    }
}
