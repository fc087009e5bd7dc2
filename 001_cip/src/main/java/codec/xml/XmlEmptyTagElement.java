package codec.xml;

import cip.io.DeviceFileWriter;

/**
 * Element written as a self-closing tag: "<" plus name on open, "/>" on close, with no closing
 * name.
 */
public abstract class XmlEmptyTagElement extends XmlElement
{
   /*
   * Writes the start of the empty tag, followed by the tag name.
   */
   @Override
   public void writeOpenTag(DeviceFileWriter writer)
   {
      writer.writeText("<");
      writeTagName(writer);
   }

   /*
   * Closes the empty tag.
   */
   @Override
   public void writeCloseTag(DeviceFileWriter writer)
   {
      writer.writeText("/>");
   }
}
