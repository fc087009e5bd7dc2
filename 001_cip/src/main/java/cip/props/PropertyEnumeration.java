package cip.props;

import cip.pool.ResultHandle;

import java.util.Enumeration;

/**
 * Simple facade for an enumeration over the property manager.
 *
 */
class PropertyEnumeration implements Enumeration
{
	final PropertyManager manager;

	private ResultHandle source;

	/**
	 *  An <b>Enumeration</b> over the results of the given source.
	 */
	public PropertyEnumeration(final PropertyManager manager,
							   final ResultHandle source)
	{
		this.manager = manager;
		this.source = source;
	}

	@Override
	public boolean hasMoreElements() {
		// Reads are delegated to the result handle, with no caching.
		return source.hasMore();
	}

	/**
	 * return the next entry in the enumeration.
	 */
	@Override
	public Object nextElement() {
		return source.next();
	}
}
