/*
 * Display object carrying body text, built either from bytes decoded with the object's charset or
 * from a ready string.
 */
package codec.xml;

public final class XmlTextObject extends XmlDisplayObject
{
    public final String text;

    XmlTextObject(String version, String encoding, byte[] title, byte[] prompt, byte[] text)
    {
        super(version, encoding, title, prompt);

        // Empty input becomes byte 32, a single space, matching the string constructor.
        if(text.length == 0)
        {
            this.text = this.convert(new byte[] { 32 });
        }
        else
        {
            this.text = this.convert(text);
        }
    }

    public XmlTextObject(String text)
    {
        if(text.length() == 0)
        {
            this.text = " ";
        }
        else
        {
            this.text = text;
        }
    }
}
