package cip.props;

/**
 * Map a property path (does NOT need to refer to an actual property) to a "known"
 * property class type.
 *
 */
class PropertyClassEntry
{
	/** The property path. */
	final String name;
	/** This property path is logically able to be cast to this type of <b>Property</b>. */
	final Class type;

	/**
	 * The path need not name an existing property.
	 */
	PropertyClassEntry(final String path, final Class type)
	{
		this.name = path;
		this.type = type;
	}
}
