/*
 * Service for setting a timer's state and value, with FAMILY as its message family built from
 * TimerMessageFactory.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface TimerControl extends Service
{
	public static final MessageFamily FAMILY= new TimerMessageFactory();
	
	public void setTimerState(int id);
	public void setTimerValue(int value);
	
}
