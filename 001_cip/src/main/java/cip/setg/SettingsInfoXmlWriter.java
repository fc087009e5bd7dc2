package cip.setg;

import cip.io.DeviceFileWriter;
import cip.mmgr.MediaManagerInfoXml;
import cip.webdiag.PromptXml;
import cip.webdiag.StatusXml;
import cip.webdiag.WebDiagAppNameElement;
import codec.xml.XmlElement;

/**
 * Writes the settings info XML document.
 */
class SettingsInfoXmlWriter extends XmlElement {

    final SettingsInfoServlet servlet;

    SettingsInfoXmlWriter(SettingsInfoServlet servlet) {
        this.servlet = servlet;
    }

  /**
   * Self determine the specific object's XML element tag
   */
  @Override
  protected void writeTagName(DeviceFileWriter out) {
    // This tag names the root element that wraps everything writeBody emits.
    out.writeText("CiscoIPPhoneSettingsInfo");
  }

  /**
   * Writes the body of the XML element
   */
  @Override
  protected void writeBody(DeviceFileWriter out) {
    //MM
    ( new MediaManagerInfoXml() ).toXml( out );

    //Prompt + AppName
    (new PromptXml()).toXml(out);
    (new WebDiagAppNameElement()).toXml(out);
    (new StatusXml()).toXml(out);

  }

}
