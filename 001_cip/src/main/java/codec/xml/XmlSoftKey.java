/*
 * Maps a soft key element that has a single keyID attribute and returns that attribute's value.
 */
package codec.xml;

/**
 * A soft key element with a keyID attribute.
 */
public final class XmlSoftKey extends XmlElement2
{
	private static final String KEYID = "keyID";


	public XmlSoftKey(NodePath xnodePath)
	{
		super(xnodePath);
	}

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return new XmlItem[] 
		{
			new XmlStringAttribute(KEYID, true, 0, 32)
		};
	}

	/**
	 * Reads the attribute by its literal name, which must match KEYID.
	 */
	public final String getKeyId()
	{
		return this.getStringAttribute("keyID");
	}

}
