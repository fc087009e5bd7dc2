/*
 * Feature carrying a fixed id and an integer timer state. Setting the timer state also sets the
 * feature's state: 0 when the timer state is 0, and TYPE_FLAG's value otherwise. Invocations go to
 * the listener when one is set.
 */
package callagent;

import cip.app.AppState;
import cip.app.Feature;
import cip.app.ItemIndexListener;

public final class TimedFeature
	extends Feature
{
	public static final AppState TYPE_FLAG= AppState.createDefault();
	
	private final int id;
	private int timerState= 0;
	private ItemIndexListener listener= null;
	
	TimedFeature(String name, Object data, int id)
	{
		super(name, true, 0, data);
		this.id= id;
	}
	
	public int getId()
	{
		return id;
	}
	
	public int getState2()
	{
		return timerState;
	}
	
	public void setState3(int timerState)
	{
		this.timerState= timerState;
		// setState3(5), for example, stores 5 and sets the TYPE_FLAG state, while setState3(0)
		// sets the state back to 0.
		if (timerState==0)
			setState(0);
		else
			setState(TYPE_FLAG.getValue());
	}
	
	void setListener(ItemIndexListener listener)
	{
		this.listener= listener;
	}

	public void performInvoke(int keyIndex)
	{
		if (listener!=null) listener.onItemSelected(this, keyIndex);
	}	
}
