/*
 * Holds one property's name, value, type and writable flag in final fields set once by the
 * constructor.
 */
package codec.xml;

public final class XmlPropertyObject
{
	public final String name;
	public final String value;
	public final String type;
	public final boolean writable;

	public XmlPropertyObject(String name, String value, String type, boolean writable) 
    {
       this.name = name;
       this.value = value;
       this.type = type;
       this.writable = writable; 
	}
}
