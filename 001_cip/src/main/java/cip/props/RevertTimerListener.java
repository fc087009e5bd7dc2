package cip.props;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * Listener invoked by a property's revert timer.
 *
 */
class RevertTimerListener implements TimerListener
{
	/** The property owner */
	
	final Property property;

	/**
	 * One listener per property.
	 */
	RevertTimerListener(final Property property)
	{
		this.property = property;
	}

	/**
	 * @see cip.sys.TimerListener
	 */
	@Override
	public void timerFired(SystemTimer timer)
	{
		// Reverts on every firing, including each repeat of an interval timer.
		property.revert();
		// A timer that is still running will fire again, so its handle is kept until it stops.
		if (!timer.isRunning()) {

			// No need to cancel, it's expired
			property.revertTimer = null;
			// The handle must be released only once, either here or in timerCanceled.
			property.queueManager.release(property.revertHandle);
		}
	}

	/**
	 * @see cip.sys.TimerListener
	 */
	@Override
	public void timerCanceled(final SystemTimer timer)
	{
		// Clearing the field lets a new revert timer be created.
		property.revertTimer = null;
		property.queueManager.release(property.revertHandle);
	}
}
