/*
 * Maps the auto-answer element by adding an autoAnswerEnabled integer and an autoAnswerMode text
 * element to the parent node map. The getters return these values, or on IllegalArgumentException
 * fall back to 0 and "Speaker", the same values declared last in their definitions.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlAutoAnswerObject extends XmlElement2
{  
	private static final String AUTO_ANS_ENABLE = "autoAnswerEnabled";
	private static final String AUTO_ANS_MODE = "autoAnswerMode";

	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new IntegerElementDef(AUTO_ANS_ENABLE, false, 0, 255, 0),
								new TextElementDef(AUTO_ANS_MODE, false, 0, 32, "Speaker")
							  });
	}
	public final int getAutoAnsEnable()
	{
		try
		{
			return getIntegerElement(AUTO_ANS_ENABLE);
		} 
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}
	public final String getAutoAnsMode()
	{
		try
		{
			return getStringElement(AUTO_ANS_MODE);
		} 
		catch (IllegalArgumentException e)
		{
			// Keep this fallback equal to the TextElementDef default above.
			return "Speaker";
		}
	}

	public XmlAutoAnswerObject(NodePath xpath)
	{
		super(xpath);
	}
}
