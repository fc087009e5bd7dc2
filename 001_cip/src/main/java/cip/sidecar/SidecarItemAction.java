package cip.sidecar;

import cip.app.KeyAction;

/**
 * Page key action: shows the module page of the key's index on the sidecar.
 */
class SidecarItemAction extends KeyAction
{
	final PageKeyManager owner;

	SidecarItemAction(PageKeyManager aOwner) { this.owner = aOwner; }

	@Override
	protected void onKey(int key)
	{
		// The action's data must be an Integer, the page key index (1 to 4).
		owner.sidecar.hiliteText(((Integer)getData()).intValue());
	}
}
