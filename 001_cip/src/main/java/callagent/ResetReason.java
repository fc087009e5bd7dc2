/*
 * Closed set of three named reset reasons. The private constructor stops other code from creating
 * more, so the constants can be compared by reference.
 */
package callagent;

import cip.pool.NamedValue;

public final class ResetReason extends NamedValue
{
    public static final ResetReason HARD_RESET = new ResetReason( "Hard Reset" );
    public static final ResetReason SOFT_RESET = new ResetReason( "Soft Reset" );
	public static final ResetReason SOCKET_CLOSED = new ResetReason( "Socket Closed" );

	private ResetReason( String name )
    {
		super( name );
	}
}
