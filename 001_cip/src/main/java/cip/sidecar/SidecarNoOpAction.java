package cip.sidecar;

import cip.app.KeyAction;

/**
 * Action that does nothing.
 */
class SidecarNoOpAction extends KeyAction
{
	/**
	 * Placeholder action for keys that must be handled but do nothing.
	 */
	final PageKeyManager owner;

	SidecarNoOpAction(PageKeyManager aOwner) { this.owner = aOwner; }

	@Override
	protected void onKey(int key)
	{
		// do nothing
	}
}
