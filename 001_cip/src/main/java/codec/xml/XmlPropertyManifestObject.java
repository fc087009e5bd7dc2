/*
 * Carries two arrays of property records, one to apply and one to remove, which the constructor
 * stores as given.
 */
package codec.xml;

public class XmlPropertyManifestObject extends XmlEncodedObject  
{
	public final XmlPropertyObject[] properties;
	public final XmlPropertyObject[] propertiesToRemove;

	XmlPropertyManifestObject(XmlPropertyObject[] properties, XmlPropertyObject[]propertiesToRemove) 
    {
       this.properties = properties;
       this.propertiesToRemove = propertiesToRemove; 
	}
}
