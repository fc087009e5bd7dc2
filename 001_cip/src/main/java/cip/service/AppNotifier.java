package cip.service;

import cip.comp.ComponentControl;
import cip.menu.DisposableView;
import cip.push.PendingRequest;

public class AppNotifier extends DisposableView {

	public AppNotifier(ComponentControl controller) {
		super(controller);
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
	}
	/**
	 * Notifies the model of a target and its pending request.
	 * @param target the target
	 * @param request the pending request
	 */
	public void publish (String target, PendingRequest request) {
		// The target and its request reach the model together as one ItemPair.
		notifyModel(0x400000,new ItemPair(target, request));
	}
}
