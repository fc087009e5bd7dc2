/*
 * Maps a document whose addOnModule children are each parsed as XmlAddOnModuleObject, as
 * registered in getXmlNodeMap. getDevicePool returns one such child by casting getElement, and
 * getAddOnModeIter iterates over all of them from getElements.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

import java.util.Iterator;

public final class XmlAddOnModulesObject extends XmlDocument
{   
	private static final String ADD_ON_MODULE = "addOnModule";

	protected final XmlItem[] getXmlNodeMap() 
	{
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] 
				              { 
						new XmlClassElement(ADD_ON_MODULE, XmlAddOnModuleObject.class, 0, 2),
				              });
	}
	public final XmlAddOnModuleObject getDevicePool()
	{
		return (XmlAddOnModuleObject) getElement(ADD_ON_MODULE);
	}
	public final Iterator getAddOnModeIter()
	{
		return getElements(ADD_ON_MODULE).iterator();
	}
	public XmlAddOnModulesObject(NodePath xpath)
	{
		super(xpath);
	}  
}
