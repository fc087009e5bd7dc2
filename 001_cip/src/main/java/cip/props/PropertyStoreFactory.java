/*
 * Picks the concrete store types: registry-backed storage and an enumeration over registry sub key
 * names.
 */
package cip.props;

import java.util.Enumeration;

class PropertyStoreFactory
{
	private PropertyStoreFactory()
	{

	}

	static PropertyStoreBase createStore()
	{
		return(new RegistryPropertyStore() );
	}

	static Enumeration createEnumeration()
	{
		return(new Win32PropertyStore$myEnumeration());
	}

}
