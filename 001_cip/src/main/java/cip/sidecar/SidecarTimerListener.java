package cip.sidecar;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * Updates the sidecar when the line offset changed while the timer ran.
 */
class SidecarTimerListener implements TimerListener
{
	final Sidecar owner;

	SidecarTimerListener(Sidecar aOwner) { this.owner = aOwner; }

	@Override
	public final void timerFired(SystemTimer alarm) 
	{
		// Offset read before the timer state is cleared; compared below to spot a change made
		// meanwhile.
		final int lineOffset = owner.lineOffset();
	
		owner.offsetTimer = null;
		owner.timerActive = false;
			
		// Audio status is sent only when the offset differs between the two reads.
		if (lineOffset != owner.lineOffset())
		{
			owner.updateAudioStatus();
		}
	}
	
	@Override
	public final void  timerCanceled(SystemTimer alarm) 
	{
		// Cancel clears only the timer; timerActive is left as it is.
		owner.offsetTimer = null;
	}
}
