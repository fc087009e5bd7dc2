/*
 * Repeat settings of a tone: a required count c and four optional values pc1 to pc4. All five are
 * declared with bounds 0 and 65535, and a missing pc attribute defaults to 0. TonesProperty passes
 * c on as an int but casts each pc value to short, so 65535 turns into -1.
 */
package cip.l10n;

import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.NodePath;
import codec.xml.XmlElement2;

public class XmlRepeatElement extends XmlElement2{
	@Override
	protected XmlItem[] getXmlNodeMap(){
		return new XmlItem[]{
			new XmlIntegerAttribute(COUNT, true, 0, 65535),
			//not required
			new XmlIntegerAttribute(PC1, false, 0, 65535,0),
			new XmlIntegerAttribute(PC2, false, 0, 65535,0),
			new XmlIntegerAttribute(PC3, false, 0, 65535,0),
			new XmlIntegerAttribute(PC4, false, 0, 65535,0)
		};
	}	
	private static final String PC1 = "pc1";
	private static final String PC2 = "pc2";
	private static final String PC3 = "pc3";
	private static final String PC4 = "pc4";		
	private static final String COUNT = "c";
	public final int getRepeatCount(){
		return getIntegerAttribute(COUNT);
	}
	public final int getPC1(){
		return getIntegerAttribute(PC1);
	}
	public final int getPC2(){
		return getIntegerAttribute(PC2);
	}
	public final int getPC3(){
		return getIntegerAttribute(PC3);
	}
	public final int getPC4(){
		return getIntegerAttribute(PC4);
	}
	public XmlRepeatElement(NodePath path){
		super(path);
	}			
}
