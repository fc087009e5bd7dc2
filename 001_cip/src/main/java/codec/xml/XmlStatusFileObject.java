/*
 * Status-file record that stores index, length, name and flags as given, and decodes the content
 * bytes to text with the charset the superclass resolved.
 */
package codec.xml;

public class XmlStatusFileObject extends XmlEncodedObject
{
   public final int index;
   public final int length;
   public final String fileName;
   public final String content;
   public final int flags;

   XmlStatusFileObject(String version, String encoding, int index, int length, String fileName, byte[] content, int flags)
   {
      super(version, encoding);

      this.index = index;
      this.length = length;
      this.fileName = fileName;
      this.content = convert(content);
      this.flags = flags;
   }
}
