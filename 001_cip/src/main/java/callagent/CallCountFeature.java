/*
 * Feature that keeps a count in an IntHolder as its data and passes invocations to its listener
 * when one is set.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;

public final class CallCountFeature 
	extends Feature
{
	private ItemIndexListener listener= null;

	private CallCountFeature()
	{
	}
	
	public CallCountFeature(int count)
	{
		super("", true, 0, new IntHolder(count));
	}
	
	public final int getCount()
	{
		// The count is read from the IntHolder given to the public constructor.
		return ((IntHolder)getData()).value;
	}
	
	public void performInvoke(int keyIndex)
	{
		if (listener!=null) listener.onItemSelected(this, keyIndex);
	}
}
