/*
 * Feature for a directory entry whose data is a DeviceAddress built from the feature number, entry
 * flags and session id; the getters read that address's index and label. Invocations go to an
 * optional listener, and copies keep that listener.
 */
package callagent;

import cip.app.AppState;
import cip.app.Feature;
import cip.app.ItemIndexListener;

public final class DirectoryFeature
	extends Feature
{
	public static final Integer NONE = new Integer(0);
	public static final AppState FEATURE_ID = AppState.createDefault();
	
	private ItemIndexListener listener = null;

	private DirectoryFeature()
	{
	}
	
	public DirectoryFeature(String name, int feature, int entryFlags, String sessionId)
	{
		super(name, true, 0, new DeviceAddress(feature, entryFlags, sessionId));
	}
	
	public final int getDirectoryId()
	{
		return ((DeviceAddress)getData()).index;
	}
	
	public final String getDirectoryName()
	{
		return ((DeviceAddress)getData()).label;
	}

	void setListener(ItemIndexListener listener)
	{
		this.listener= listener;
	}
	
	public void performInvoke(int keyIndex)
	{
		if (listener!=null) listener.onItemSelected(this, keyIndex);
	}
	
	public Feature copy()
	{
		return copyTo(new DirectoryFeature());
	}
	
	protected Feature copyTo(Feature copy)
	{
		// The base copies the Feature fields, and the listener is carried over here.
		DirectoryFeature directoryItem= (DirectoryFeature)super.copyTo(copy);
		
		directoryItem.setListener(listener);
		
		// Returns the object it was given, so copy() yields a DirectoryFeature.
		return copy;
	}
}
