/*
 * Renders WebDiagSettings as a NetworkConfiguration XML list. Tag names come from its xmlNames
 * array and item idx is written from getValue(idx), so both must follow the same index order.
 */
package cip.webdiag;

import cip.io.DeviceFileWriter;
import codec.xml.XmlTagListElement;

class NetworkConfigurationXml extends XmlTagListElement {

    final WebDiagSettings statistics;
    NetworkConfigurationXml(WebDiagSettings s) { statistics = s; }

    @Override
    protected String [] getTagNames() {
        return statistics.xmlNames;
    }

    @Override
    protected void writeItem(DeviceFileWriter w, int idx) {
        w.writeText(statistics.getValue(idx));
    }

    @Override
    protected void writeTagName(DeviceFileWriter w) {
        w.writeText("NetworkConfiguration");
    }
}
