/*
 * Immutable holder of an endpoint id, a flags value and a name.
 */
package callagent;

final class Endpoint
{
     final int id;
	private final int flags;
     final String name;

	Endpoint( int id, int flags, String name )
	{
		this.id = id;
		this.flags = flags;
		this.name = name;
	}
}
