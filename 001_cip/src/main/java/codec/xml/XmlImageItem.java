package codec.xml;

/**
 * An image item element with Image and URL attributes.
 */
public class XmlImageItem extends XmlElement2
{
	private static final String IMAGE = "Image";
	private static final String URL = "URL";           

	public XmlImageItem(NodePath xnodePath)
	{
		super(xnodePath);
	}
	
	@Override
	protected XmlItem[] getXmlNodeMap() {
		// Both attributes are optional and bounded to the range 0 to 257, with an empty default.
		return new XmlItem[] {
			new XmlStringAttribute(IMAGE, false, 0,257,""),
			new XmlStringAttribute(URL, false, 0,257,"")

		};
	}

	/**
	 * This method returns the Image String object.
	 */
	public final String getImage()
	{
		// A missing or unreadable attribute surfaces as IllegalArgumentException and is reported
		// as an empty string.
		try
		{
			return getStringAttribute(IMAGE); 
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	/**
	 * This method returns the URL String object.
	 */
	public final String getUrl()
	{
		try
		{
			return getStringAttribute(URL); 
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
}
