/*
 * Element base that writes its body as a series of child tags; subclasses supply the tag names and
 * write the content for each index.
 */
package codec.xml;

import cip.io.DeviceFileWriter;

public abstract class XmlTagListElement extends XmlElement
{
   protected abstract String[] getTagNames();

   protected abstract void writeItem(DeviceFileWriter writer, int index);

   @Override
   protected void writeBody(DeviceFileWriter writer)
   {
      String[] tagNames = getTagNames();

      // Index i links each tag name to its content. Tags {"a","b"} give <a>item 0</a><b>item
      // 1</b>, and an empty array writes nothing.
      for(int i = 0; i < tagNames.length; ++i)
      {
         printOpenTag(writer, tagNames[i]);
         writeItem(writer, i);
         printCloseTag(writer, tagNames[i]);
      }
   }

   protected final void printOpenTag(DeviceFileWriter writer, String tagName)
   {
      writer.writeText("<");
      writer.writeText(tagName);
      writer.writeText(">");
   }

   protected final void printCloseTag(DeviceFileWriter writer, String tagName)
   {
      writer.writeText("</");
      writer.writeText(tagName);
      writer.writeText(">");
   }
}
