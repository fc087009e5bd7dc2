/*
 * Handles HelpManager's timer: on expiry it asks the manager to show InfoNotice 4003, which has
 * effect only while the manager is pending, and on cancel it clears the manager's timer field.
 */
package cip.help;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

class InfoTimerListener implements TimerListener
{
	final HelpManager manager;

	InfoTimerListener(HelpManager help) {
		manager = help;
	} 
	
	@Override
	public void timerFired(SystemTimer timer)
	{
		final InfoNotice notice = new InfoNotice(4003);
		manager.show(notice);			
	}

	@Override
	public void timerCanceled(SystemTimer timer)
	{
		manager.timer = null;
	}
}
