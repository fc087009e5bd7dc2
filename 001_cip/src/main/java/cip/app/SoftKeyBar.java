/*
 * A ResourceQueue whose enabled flag follows whether a SoftkeyManager is attached: the constructor
 * and setSoftkeyManager both derive it from a non-null manager. onIdle clears the manager's
 * bindings by passing an empty array with no icon set.
 */
package cip.app;

import cip.sys.ResourceQueue;

/** This class manages resources tied to the softkeybar. */
final class SoftKeyBar extends ResourceQueue {

	private SoftkeyManager softkeyManager;

	public SoftKeyBar(String name, SoftkeyManager softkeyManager) {
		super(name, softkeyManager != null);
		setSoftkeyManager(softkeyManager);
	}

	public SoftkeyManager getSoftkeyManager() {
		return softkeyManager;
	}

	public void setSoftkeyManager(SoftkeyManager softkeyManager) {
		this.softkeyManager = softkeyManager;
		setEnabled(softkeyManager != null);
	}

	@Override
	protected void onIdle() {
		if (softkeyManager != null) {
			softkeyManager.setSoftKeyBindings(new FeatureBinding[0], null);
		}
	}
}
