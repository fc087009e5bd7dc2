/*
 * Enumerates native property indexes as Integer objects from 0 to count minus one, with count read
 * once at construction.
 */
package cip.props;

public class NativePropertyStore$myEnumeration extends PropertyStore$myEnumeration 
{
	private int count = 0;
	private int index = 0;
	
	protected NativePropertyStore$myEnumeration() 
	{
		count = NativePropertyManager.getNumberOfProperties();
		
		index = 0;
	}

	public boolean hasMoreElements() 
	{
		return (index < count);
	}

	public Object nextElement() 
	{
		return (new Integer(index++));
	}
}
