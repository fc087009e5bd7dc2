package codec.xml;

/**
 * Special class definition for any object representing an XML Message type. Primary role
 * of this class is to define that subtypes will implement the <code>toXmlString</code> method.
 * @see     XmlDocument
 */
public abstract class XmlRootObject extends Object {
	/* shared version header */
	protected static XmlVersionString version = new XmlVersionString();

	/**
     * Generate a String representation of this object for debugging.
     *
     * @return XML text String for the document.
     */
    public abstract String toXmlString();
}
