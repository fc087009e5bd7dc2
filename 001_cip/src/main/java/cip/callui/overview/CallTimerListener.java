package cip.callui.overview;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * Timer listener that forwards timeouts to its line model.
 */

final class CallTimerListener
implements TimerListener
{
	final LineModel owner;

	CallTimerListener(final LineModel owner)
	{
		this.owner = owner;
	}

	/**
	 * Timer fired, handle the timeout.
	 */
	@Override
	public final void timerFired(final SystemTimer timer)
	{
		// The reference is cleared after the timeout is handled, so the handler still sees the
		// running timer.
		owner.applyPendingHighlight(owner.keepPending);
		owner.timeoutTimer = null;
	}

	/**
	 * Timer was canceled, release.
	 */
	@Override
	public final void timerCanceled(final SystemTimer timer)
	{
		owner.timeoutTimer = null;
	}

}
