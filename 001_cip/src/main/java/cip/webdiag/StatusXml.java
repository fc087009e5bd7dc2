/*
 * Writes a Status XML element whose body is the text of the default feature in the focused
 * application's environment, read again on each write.
 */
package cip.webdiag;

import cip.io.DeviceFileWriter;
import cip.sys.SystemManager;
import codec.xml.XmlElement;

public final class StatusXml extends XmlElement
{
    @Override
    protected void writeBody(DeviceFileWriter w)
    {
        w.writeText(SystemManager.getApplicationManager().getFocusedApplication().getEnvironment().getDefaultFeature().getText());
    }

    @Override
    protected void writeTagName(DeviceFileWriter w)
    {
        w.writeText("Status");
    }
}
