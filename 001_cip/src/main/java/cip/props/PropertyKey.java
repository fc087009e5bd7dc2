package cip.props;

import cip.sys.Service;

import java.util.Objects;

/**
 * Provide a composite key of a service type and a property name.
 *
 */
class PropertyKey
{
	/**
	 * Not final; equals depends on it, so it must not change while the key is stored in a hash
	 * structure.
	 */
	Service type;
	/***
	 * Fully qualified path based name of the property beneath the Profile root
	 */
	String name;

	final PropertyManager manager;

	/**
	 * The manager is stored but takes no part in equality.
	 */
	PropertyKey(final PropertyManager parentManager,
				final Service type,
				final String name )
	{
		this.manager = parentManager;
		this.type = type;
		// Lowercasing makes the name comparison case-insensitive; a null name throws here.
		this.name = name.toLowerCase();
	}
	/**
	 * Overrides equals together with hashCode, so equal keys hash alike in hash-based
	 * collections.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		// No polymorphism here
		if (obj != null && obj.getClass() == this.getClass()) {
			final PropertyKey key = (PropertyKey)obj;
			// A null type throws NullPointerException here.
			if (key.type.equals(type) && key.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(type, name);
	}
}
