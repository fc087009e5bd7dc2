/*
 * Base for objects that decode byte arrays into strings using a charset fixed at construction. An
 * empty or unsupported charset name falls back to a static default, which
 * setDefaultCharacterEncoding can replace for objects built afterwards.
 */
package codec.xml;

import java.io.UnsupportedEncodingException;

public class XmlEncodedObject
{
   private final String version;
   private final String encoding;
   private static String defaultEncoding = "ISO-8859-1";

   XmlEncodedObject()
   {
      this("1.0", "");
   }

   XmlEncodedObject(String version, String encoding)
   {
      this.version = version;
      String charset = encoding;

      // A null encoding throws NullPointerException here.
      if (encoding.equals(""))
      {
         charset = defaultEncoding;
      }
      else
      {
         // Fall back to the default encoding when this one is not supported.
         try
         {
            // Encoding a probe string serves only as a support test; its bytes are discarded.
            String bogus = "BOGUS";
            bogus.getBytes(encoding);
         }
         catch (UnsupportedEncodingException uee)
         {
            charset = defaultEncoding;
         }
      }

      this.encoding = charset;
   }

   final String convert(byte[] bytes)
   {
      return convert(bytes, 0, bytes.length);
   }

   final String convert(byte[] bytes, int offset, int length)
   {
      try
      {
         return new String(bytes, offset, length, this.encoding);
      }
      catch (UnsupportedEncodingException uee)
      {
         // Returned in place of the decoded text when the stored charset cannot decode the bytes.
         return "ENC-ERR?";
      }
   }

   public final String getCharacterEncoding()
   {
      return this.encoding;
   }

   public String xmlToString()
   {
      return "<XmlObject></XmlObject>";
   }

   static void setDefaultCharacterEncoding(String charset)
   {
      try
      {
         String bogus = "BOGUS";
         bogus.getBytes(charset);
         // The default is assigned only after the probe succeeds, so it always names a charset
         // this runtime supports.
         defaultEncoding = charset;
      }
      catch (UnsupportedEncodingException uee)
      {
         throw new IllegalArgumentException("The Encoding " + charset + " is invalid");
      }
   }
}
