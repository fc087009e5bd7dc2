/*
 * Receives timer fire and cancel events; timerFamily is the shared family that turns them into
 * messages.
 */
package cip.sys;

public interface TimerListener extends Service {

	public static final MessageFamily timerFamily = 
		new TimerFamily();
		
	public void timerFired(SystemTimer timer);
	public void timerCanceled(SystemTimer timer);

}
