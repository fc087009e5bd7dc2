/*
 * Keeps its own copy of the help-index table it is built with. It passes each owner, target and
 * detach request to its CallUiManager and identifies itself, so the manager can tell which target
 * is meant.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.callui.overview.CallUiManager;
import cip.sys.ResourceQueue;

/**
 *  Resource queue that forwards owner and target changes to the CallUiManager.
 */
public final class ControlTarget extends ResourceQueue
{
	private final CallUiManager manager;
	private final int[] ids;
	
	public ControlTarget(String name, boolean enable, CallUiManager owner, int[] ids)
	{
		super(name, enable);
		manager = owner;
		this.ids = new int[ids.length];
		System.arraycopy(ids, 0, this.ids, 0, ids.length);
	}
	
	/**
	 * Gives back the copy taken at construction, so the manager's table returns to those values.
	 */
	public void attachToOwner(ItemIndexListener sink)
	{
		manager.setOwnerIds(sink, this, ids);		
	}

	public void attachToOwnerIds(ItemIndexListener sink, int[] ids)
	{
		manager.setOwnerIds(sink, this, ids);		
	}
	
	public void attachToTarget(Feature f)
	{
		manager.onResourceTarget(f, this);
	}
	
	public void detach()
	{
		manager.clearOwner(this);		
	}
}
