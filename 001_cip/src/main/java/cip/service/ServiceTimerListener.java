/*
 * Routes a fired timer to the matching check on its owner while holding the owner's lock. Unknown
 * timers and cancellations are ignored.
 */
package cip.service;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

final class ServiceTimerListener implements TimerListener
{
	final XsiOverview owner;

	ServiceTimerListener(XsiOverview owner)
	{
		this.owner = owner;
	}

	@Override
	public void timerFired(SystemTimer timer)
	{
		synchronized(owner.lock)
		{
			// Timers are matched with equals against the owner's four timer fields in turn; the
			// first match wins.
			if (timer.equals(owner.requestFocusTimer))
			{
				owner.checkRequestFocus();
			}
			else if(timer.equals(owner.releaseFocusTimer))
			{
				owner.checkReleaseFocus();
			}
			else if(timer.equals(owner.minimizeTimer))
			{
				owner.checkMinimize();
			}
			else if(timer.equals(owner.closeTimer))
			{
				owner.checkClose();
			}
		}
	}

	@Override
	public void timerCanceled(SystemTimer timer)
	{
	}
}
