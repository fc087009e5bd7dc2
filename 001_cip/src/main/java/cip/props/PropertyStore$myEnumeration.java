package cip.props;

import java.util.Enumeration;

/**
 *
 * Base enumeration over the names of stored properties.
 *
 */
public abstract class PropertyStore$myEnumeration implements Enumeration
{
	/**
	 * Subclasses supply hasMoreElements and nextElement; this base adds no state.
	 */
	protected PropertyStore$myEnumeration()
	{

	}
}
