/*
 * Anything that can write itself as XML to a DeviceFileWriter.
 */
package codec.xml;

import cip.io.DeviceFileWriter;

public interface XmlSerializable {
    void toXml(DeviceFileWriter fileWriter);

}
