package cip.sidecar;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * Ends the ehook ring signal when the ehook ring timer runs out; the audio status is sent when it
 * changed.
 */
class SidecarTimerListener implements TimerListener
{
	final Sidecar owner;

	SidecarTimerListener(Sidecar aOwner) { this.owner = aOwner; }

	@Override
	public final void timerFired(SystemTimer alarm) 
	{
		// Status read before the ring state is cleared; compared below to spot a change.
		final int oldStatus = owner.computeAudioStatus();
	
		owner.ringerTimer = null;
		owner.ehookActive = false;
			
		// Audio status is sent only when it differs between the two reads.
		if (oldStatus != owner.computeAudioStatus())
		{
			owner.updateAudioStatus();
		}
	}
	
	@Override
	public final void  timerCanceled(SystemTimer alarm) 
	{
		// Cancel clears only the timer; ehookActive is left as it is.
		owner.ringerTimer = null;
	}
}
