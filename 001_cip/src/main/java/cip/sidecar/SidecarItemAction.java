package cip.sidecar;

import cip.app.KeyAction;

/**
 * Action that forwards the item's id to the sidecar messenger.
 */
class SidecarItemAction extends KeyAction
{
	final SidecarMessenger owner;

	SidecarItemAction(SidecarMessenger aOwner) { this.owner = aOwner; }

	@Override
	protected void onKey(int key)
	{
		// The action's data must be an Integer, the index selected in itemList.
		owner.pageKeys.itemList.select(((Integer)getData()).intValue());
	}
}
