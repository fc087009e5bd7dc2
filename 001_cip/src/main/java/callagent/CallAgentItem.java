/*
 * Presents one call as a selectable feature whose data object is a CallEntry holding the call's
 * line, number, position, identity, hold flag and route. Accessors cast getData() to CallEntry and
 * read or write its fields. Ringing, connected and dialing are found by comparing getState() with
 * CallState values. The hold, transfer, conference, drop and answer checks ask the CallLine
 * manager and give false when there is none. A selection reaches the registered ItemIndexListener
 * through performInvoke.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.sys.SystemManager;

/**
  Feature item for a call, backed by a CallEntry.
*/
public final class CallAgentItem extends Feature {

	public static final Integer EMPTY = new Integer(0);
	private ItemIndexListener listener = null;

	/**
	 * Used only by copy() to make a blank target that copyTo fills.
	 */
	private CallAgentItem() {
  }

	CallAgentItem(String label, int index, int line, String number, String ipAddress, CallLine manager, boolean enable, int data) {
		// The item starts in the INACTIVE state, and its data is a new CallEntry built from the
		// remaining arguments.
		super(label, 2, true, CallState.INACTIVE.getValue(), new CallEntry(index, line, number, ipAddress, manager, enable, data));
	}

	@Override
	public Feature copy() {
		return this.copyTo(new CallAgentItem());
	}

	@Override
	protected Feature copyTo(Feature target) {
		// The listener is a private field of this class, so the superclass copy cannot carry it;
		// it is set on the target before delegating.
		if (target instanceof CallAgentItem) {
			((CallAgentItem)target).setListener(this.listener);
		}

		return super.copyTo(target);
	}

	public final int getVersion() {
		return ((CallEntry)this.getData()).line;
	}

	public final String getNumber() {
		return ((CallEntry)this.getData()).number;
	}

	public final int getPosition() {
		return ((CallEntry)this.getData()).order;
	}

	public final CallIdentity getAddress() {
		return ((CallEntry)this.getData()).callState;
	}

	final void setAddress(CallIdentity address) {
		((CallEntry)this.getData()).callState = address;
	}

	/** The line's state (its focus call) is ringing in. */
	public final boolean isRinging() {
		return this.getState() == CallState.RINGIN.getValue();
	}

	public final boolean isConnected() {
		return this.getState() == CallState.CONNECTED.getValue();
	}

	public final boolean isDialing() {
		return this.getState() == CallState.DIALING.getValue();
	}

	public final boolean isHeld() {
		return ((CallEntry)this.getData()).locked;
	}

	final void setHeld(boolean held) {
		((CallEntry)this.getData()).locked = held;
	}

	void setListener(ItemIndexListener listener) {
		this.listener = listener;
	}

	@Override
	public void invoke() {
		// While help is showing for a call whose identity is not EMPTY, the first invoke only
		// marks the route's settings as pending and hides help. Once pending is set, later invokes
		// take the normal path.
		if (SystemManager.getHelpManager().isShowing() && !this.getAddress().equals(CallIdentity.EMPTY) && !((CallEntry)this.getData()).route.isSettingsPending()) {
			((CallEntry)this.getData()).route.setSettingsPending(true);
			SystemManager.getHelpManager().hide();
		}
		else {
			super.invoke();
		}

	}

	public void setEnabled2(boolean enabled) {
		((CallEntry)this.getData()).route.setEnabled(enabled);
	}

	@Override
	public final void performInvoke(int index) {
		// With no listener set, the selection is dropped.
		if (this.listener != null) {
			this.listener.onItemSelected(this, index);
		}

	}

	public final boolean canHold() {
		CallLine manager = (CallLine)this.getManager();
		return manager == null ? false : manager.canHold();
	}

	public final boolean canTransfer() {
		CallLine manager = (CallLine)this.getManager();
		return manager == null ? false : manager.canTransfer();
	}

	public final boolean canConference() {
		CallLine manager = (CallLine)this.getManager();
		return manager == null ? false : manager.canConference();
	}

	public final boolean canDrop() {
		CallLine manager = (CallLine)this.getManager();
		return manager == null ? false : manager.canDrop();
	}

	public final boolean canAnswer() {
		CallLine manager = (CallLine)this.getManager();
		return manager == null ? false : manager.canAnswer();
	}
}
