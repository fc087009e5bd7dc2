package cip.props;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * The <b>CommitTimerListener</b> listens for fired signals or cancelled
 * notifications of a property's commit timer.
 */
class CommitTimerListener implements TimerListener
{
	/** The property owner */
	final Property property;

	/**
	 * One listener per property.
	 */
	CommitTimerListener(final Property property)
	{
		this.property = property;
	}

	/**
	 * @see cip.sys.TimerListener
	 */
	@Override
	public void timerFired(SystemTimer timer)
	{
		// Commits on every firing.
		property.commit();
		// Only an expired timer releases its handle here; a repeating timer keeps it.
		if (!timer.isRunning()) {

			// No need to cancel, it's expired
			property.commitTimer = null;
			// The handle is released only once, here or in timerCanceled.
			property.queueManager.release(property.commitHandle);
		}
	}

	/**
	 * @see cip.sys.TimerListener
	 */
	@Override
	public void timerCanceled(final SystemTimer timer)
	{
		// Clearing the field lets a new commit timer be created.
		property.commitTimer = null;
		property.queueManager.release(property.commitHandle);
	}
}
