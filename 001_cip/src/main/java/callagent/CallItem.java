/*
 * A menu Feature for one call; its data is an Endpoint holding the call id, enabled state and
 * endpoint text. Invoking it passes the item and the line index to the ItemIndexListener set
 * through setListener, if there is one.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;

public final class CallItem extends Feature{
	
	public static final Integer ZERO;
	private ItemIndexListener listener = null;

	private CallItem() {
	}

	CallItem(String label, int callId, int enabledState, String endpoint) {
		super(label, true, 0, new Endpoint(callId, enabledState, endpoint));
	}

	public final int getCallId() {
		return ((Endpoint) getData()).id;
	}

	public final String getCallingParty() {
		return ((Endpoint) getData()).name;
	}

	void setListener(ItemIndexListener listener) {
		this.listener = listener;
	}

	@Override
	public void performInvoke(int lineIndex) {
		if (this.listener != null) {
			this.listener.onItemSelected(this, lineIndex);
		}
	}

	@Override
	public Feature copy() {
		return copyTo(new CallItem());
	}

	/**
	 * The copy keeps the same listener, so selections on a copy are reported to the same place.
	 */
	@Override
	protected Feature copyTo(Feature item) {
		((CallItem) super.copyTo(item)).setListener(this.listener);
		return item;
	}

	static {
		ZERO = new Integer(0);
	}
}
