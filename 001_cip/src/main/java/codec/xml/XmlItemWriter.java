package codec.xml;

import cip.io.DeviceFileWriter;

/*
 * Writes the item at the given index to the supplied writer.
 */
public interface  XmlItemWriter
{
   public void writeItem(DeviceFileWriter writer, int index);
}
