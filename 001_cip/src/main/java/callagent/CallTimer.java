/*
 * Tracks wall-clock times for a call in milliseconds. A zero field means the time is not yet set,
 * so elapsed and talk times read 0 until reset and markStart have run.
 */
package callagent;

public final class CallTimer
{
	private long startTime= 0;
	private long talkStartTime= 0;
	private long endTime= 0;
	
	public long getTalkTime()
	{
		if (talkStartTime==0)
			return 0;
		else
			return System.currentTimeMillis()-talkStartTime;
	}
	
	public long getElapsedTime()
	{
		if (startTime==0)
			return 0;
		else
			return System.currentTimeMillis()-startTime;
	}
	
	void reset()
	{
		startTime= System.currentTimeMillis();
		endTime= 0;
		talkStartTime= 0;
	}

	void markStart()
	{
		// Only the first markStart after a reset records the talk start, and later calls keep it.
		if (talkStartTime==0)
		{
			talkStartTime= System.currentTimeMillis();
		}
	}
	
	void markEnd()
	{
		endTime= System.currentTimeMillis();
	}
	
	long getStartTime()
	{
		return startTime;
	}
	
	int getElapsedSeconds()
	{
		// capped at the largest 19-bit value
		int seconds = (int)getElapsedTime()/1000;
		// Values above 0x7FFFF are reported as 524287 seconds.
		return (seconds>0x7FFFF) ? 0x7FFFF : seconds;
	}
}
