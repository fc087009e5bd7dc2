/*
 * Serves the settings information page as XML: writeContent writes the shared XML version header,
 * then toXml passes the same writer to a new SettingsInfoXmlWriter for the body.
 */
package cip.setg;

import cip.io.DeviceFileWriter;
import cip.webdiag.QAServlet;
import codec.xml.XmlSerializable;
import codec.xml.XmlVersionString;

public class SettingsInfoServlet
extends QAServlet
implements XmlSerializable {
    private static XmlVersionString versionString = new XmlVersionString();

    @Override
    public void writeContent(DeviceFileWriter dfw) {
        dfw.writeText(versionString.xmlToString());
        this.toXml(dfw);
    }

    @Override
    public void toXml(DeviceFileWriter dfw) {
        new SettingsInfoXmlWriter(this).toXml(dfw);
    }
}
