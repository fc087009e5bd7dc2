/*
 * Maps a document with a capf child parsed as XmlCapInfoObject; getCapf returns that child by
 * casting the getElement result.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlCapfListObject extends XmlDocument
{   
	private static final String CAPF = "capf";
	
	protected final XmlItem[] getXmlNodeMap() 
	{
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] 
				              { 
						new XmlClassElement(CAPF, XmlCapInfoObject.class, 0, 1),
				              });
	}
	/**
	 * No fallback here: whatever getElement yields for capf is cast directly.
	 */
	public final XmlCapInfoObject getCapf()
	{
		return (XmlCapInfoObject) getElement(CAPF);
	}
	public XmlCapfListObject(NodePath xpath)
	{
		super(xpath);
	}  
}
