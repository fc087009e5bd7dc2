/*
 * XML element named FeatureList. Its body is each non-null entry of the list's items array,
 * written in array order; null slots are skipped and leave nothing in the output.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

class FeatureListXml extends XmlElement {

    final CallAgentEntryList featureList;

    FeatureListXml(CallAgentEntryList featureList) {

        this.featureList = featureList;
    }

    @Override
    protected void writeBody(DeviceFileWriter writer) {

        for (int i = 0; i < featureList.items.length; i++) {

            if (featureList.items[i] != null) {

                featureList.items[i].toXml(writer);
            }
        }
    }

    @Override
    protected void writeTagName(DeviceFileWriter writer) {

        writer.writeText("FeatureList");
    }
}
