/*
 * Writes the current media manager model as XML by handing the writer to the model that
 * MediaManager holds.
 */
package cip.mmgr;

import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;

/**
 * Writes the MediaManager model as Xml.
 */
public final class MediaManagerInfoXml implements XmlSerializable
{
    @Override
    public void toXml(DeviceFileWriter out)
    {
        MediaManagerModel temp = MediaManager.getMediaManagerModel();
        temp.toXml(out);
    }

}
