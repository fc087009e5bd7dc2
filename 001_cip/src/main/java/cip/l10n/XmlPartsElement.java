/*
 * One cadence step of a tone: a method m such as on or off, and a time t declared with bounds 0
 * and 65535. TonesProperty casts t to short, so 40000 becomes -25536.
 */
package cip.l10n;

import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlStringAttribute;

public class XmlPartsElement extends XmlElement2{	
	@Override
	protected XmlItem[] getXmlNodeMap(){		
		return new XmlItem[]{
			new XmlStringAttribute(METHOD, true, 0, 4), //the method 'on' 'off'
			new XmlIntegerAttribute(TIME, true, 0, 65535)
		};
	}	
	private static final String METHOD = "m";
	public final String getMethod() { return getStringAttribute(METHOD); }
	private static final String TIME = "t";
	public final int getTime() { return getIntegerAttribute(TIME); }
	
	public XmlPartsElement(NodePath path){
		super(path);
	}			
}
