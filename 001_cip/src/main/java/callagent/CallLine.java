/*
 * Models one line key and the calls on it. Call-state updates go into a CallPool, from which the
 * line derives its displayed state, address and a weight. The line then tells each registered
 * CallAgentController to update, start or stop. Key presses arrive through onItemSelected and,
 * depending on which calls the pool holds, answer, resume, end, barge or request a new call. The
 * constructor attaches a message sink to the queue manager and keeps the returned proxy as the
 * line item's listener until clearLine detaches it.
 */
package callagent;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.cfg.CallStateCodes;
import cip.cfg.LineConfig;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Vector;

final class CallLine extends CallAgentLineBase implements FeatureManager, LineListener, CallAgentItemProvider {

	static final CallAgentLineBase NULL_LINE = new CallFactory();
	private final LineDirNumAttr dirNumAttr;
	private final LineAdapter lineAdapter;
	private final CallPool calls;
	final CallAgentListener3 listener;
	final cip.sys.MessageQueueManager queueManager;
	final LineProperty lineProperty;
	private final CallAgentProxy proxy;
	/**
	 * Derived in refreshLineState from the highest-priority call; it is INACTIVE when the pool has
	 * no call.
	 */
	private CallState lineState;
	/**
	 * The weight last handed to controllers. Integer.MIN_VALUE stands for no call, which is also
	 * what getLineWeight returns then.
	 */
	private int lineWeight;
	private final boolean privateLine;
	/**
	 * Both this field and singleButtonBarge are static, so every CallLine shares one value, and
	 * each constructor reloads them from the property manager.
	 */
	private static HoldReversionPriorityProperty holdReversionPriority;
	private boolean settingsPending;
	private static BooleanProperty singleButtonBarge;
	final cip.sys.ListenerRegistry listeners;

	CallLine(final int icIndex, final int icControllerPort, final String dnColor, final String labelText,
			final String labelTextColor, final boolean ringerEnabled, final boolean autoAnswer, final boolean privacy,
			final boolean monitored, final CallAgentListener3 listener, final cip.sys.MessageQueueManager queueManager,
			final boolean privateLine, final boolean silentStartCall, final int ringerMode) {
		this.dirNumAttr = new LineDirNumAttr(this);
		this.lineAdapter = new LineAdapter(this);
		this.calls = new CallPool(this.lineAdapter);
		this.lineState = CallState.INACTIVE;
		this.lineWeight = Integer.MIN_VALUE;
		this.listeners = new cip.sys.ListenerRegistry(CallAgentController.class);

		this.privateLine = privateLine;
		this.listener = listener;
		this.queueManager = queueManager;
		// The proxy returned for this line's sink becomes the line item's listener and the
		// LineListener that bindControl gives to controllers; clearLine detaches it.
		this.proxy = ((CallAgentProxy) queueManager.attachDevice(new CallMessageSink(this), LineListener.FAMILY));

		final CallAgentItem lineInfo = new CallAgentItem(labelTextColor, icIndex, icControllerPort, labelText, dnColor, this,
				silentStartCall, ringerMode);
		lineInfo.setListener(proxy);
		lineInfo.setManager(this);
		dirNumAttr.setText(labelText);
		this.lineProperty = new LineProperty(icControllerPort, icIndex, labelTextColor, labelText, dnColor, ringerEnabled,
				autoAnswer, privacy, monitored, lineInfo);
		try {
			SystemManager.getPropertyManager().addProperty(this.lineProperty,
					LineProperty.keyForIndex(icIndex), true);
		} catch (final InvalidPropertyNameException localInvalidPropertyNameException) {
		}
		holdReversionPriority = ((HoldReversionPriorityProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.revertpriority"));

		singleButtonBarge = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.singlebuttonbarge"));
	}

	@Override
	CallAgentEventHandler2 handlerFor(final CallAgentId callAgentId) {
		return this.calls.getCallInfo(callAgentId);
	}

	@Override
	public void featureChanged(final Feature featureChanged) {
		// The class is compared exactly, so subclasses of CallAgentItem or CallFeature2 take
		// neither branch.
		if (featureChanged.getClass() == CallAgentItem.class) {
			final Service[] controllers = this.listeners.getListeners(CallAgentController.class);
			for (int i = 0; i < controllers.length; i++) {
				((CallAgentController) controllers[i]).addFeature(featureChanged);
			}
		} else if (featureChanged.getClass() == CallFeature2.class && this.calls != null) {
			final Call call = this.calls.findActiveStateCall();
			if (call != null) {
				// The line's address is refreshed from the call in an active state and the item is
				// republished. With no such call, nothing changes.
				this.lineProperty.getLineInfo().setAddress(call.getCallFeatureSet());
				this.lineProperty.getLineInfo().changed();
			}
		}
	}

	@Override
	public void requestAction() {
		this.listener.onActionRequested(new IndexedRecord(this.lineProperty.getLineInfo().getVersion()),
				CallFeature.NEW_CALL);
	}

	void notifyLineChanged(final boolean silentStartCall) {
		final Service[] controllers = this.listeners.getListeners(CallAgentController.class);
		// The weight is stored before the loop; refreshLineState later compares against this
		// stored value to see whether the weight moved.
		this.lineWeight = getLineWeight();
		for (int i = 0; i < controllers.length; i++) {
			((CallAgentController) controllers[i]).update(silentStartCall, this.lineWeight,
					getLineTimestamp());
		}
	}

	/**
	 * Calls start() on every registered controller; the call pool itself is not touched.
	 */
	private void notifyCallsCleared() {
		final Service[] controllers = this.listeners.getListeners(CallAgentController.class);
		for (int i = 0; i < controllers.length; i++) {
			((CallAgentController) controllers[i]).start();
		}
	}

	void notifyListenersReset() {
		final Service[] controllers = this.listeners.getListeners(CallAgentController.class);
		// Also stores the weight, so a later refreshLineState compares against the value current
		// at this reset.
		this.lineWeight = getLineWeight();
		for (int i = 0; i < controllers.length; i++) {
			((CallAgentController) controllers[i]).stop();
		}
	}

	void setSettingsPending(final boolean pending) {
		this.settingsPending = pending;
	}

	@Override
	public void onItemSelected(final Feature expectedFeature, final int index) {
		if (expectedFeature.getClass() == CallAgentItem.class) {
			final Call call = this.calls.getHighestPriorityCall();
			// Items at position 2 skip the ladder below. A connected call, or a whisper call whose
			// feature set is OUTBOUND, starts the controllers. Anything else raises a feature
			// event and notifies with silentStartCall true.
			if (this.lineProperty.getLineInfo().getPosition() == 2) {
				if ((call != null)
						&& (((call.getCallState() == CallState.WHISPER)
								&& ((call.getCallFeatureSet().state == CallType.OUTBOUND)))
								|| (call.getCallState() == CallState.CONNECTED))) {
					notifyCallsCleared();
				} else {
					this.listener.onFeatureEvent(this.lineProperty.getLineInfo(), 0);
					notifyLineChanged(true);
				}
				return;
			}
			// The branches below run in order and the first match wins: no call, an outgoing call,
			// an active-state call, entry 0 of this pair, entry 1, and then the remote-in-use
			// cases.
			final Call[] topCalls = this.calls.findFirstRinginAndHoldRevertedCalls();
			final Call lineTopPosition1Call = topCalls[0];
			final Call lineHeldCall = topCalls[1];
			if (call == null) {
				requestAction();
			} else if (this.calls.hasOutgoingCall()) {
				// The outgoing call is ended first. A single held call is then resumed, while zero
				// or several held calls stop the controllers instead.
				this.calls.findOutgoingCall().invokeFeature(CallFeature.END, 0);
				if (this.calls.countHeldCalls() == 1) {
					this.calls.findHeldCall().invokeFeature(CallFeature.RESUME,
							0);
					notifyLineChanged(true);
				} else {
					notifyListenersReset();
				}
			} else if (this.calls.hasActiveStateCall()) {
				notifyCallsCleared();
			} else if (lineTopPosition1Call != null) {
				// ANSWER is a shared static feature, so its data is set to the code-eleven value
				// only once, by the first answer that finds it null.
				if (CallFeature.ANSWER.getData() == null) {
					CallFeature.ANSWER.setData(new Integer(CallStateCodes.getCodeEleven()));
				}
				lineTopPosition1Call.invokeFeature(CallFeature.ANSWER, 0);
				notifyLineChanged(true);
			} else if (lineHeldCall != null) {
				lineHeldCall.invokeFeature(CallFeature.RESUME, 0);
				notifyLineChanged(true);
			} else if (this.calls.hasRemoteInUseCall()) {
				if (this.calls.countActiveCalls() > 1) {
					notifyCallsCleared();
				} else {
					this.listener.onFeatureEvent(this.lineProperty.getLineInfo(), 0);
					notifyLineChanged(true);
				}
			} else if ((call.getCallState() == CallState.REMOTE_IN_USE)
					&& ((!call.isCallActive()) || (this.calls.findActiveStateCall() != null))) {
				// Barges only when the single-button-barge property is on and exactly one call is
				// active; otherwise the controllers are started.
				if ((singleButtonBarge.getValue()) && (this.calls.countActiveCalls() == 1)) {
					this.listener.onFeatureEvent(this.lineProperty.getLineInfo(), 0);
					notifyLineChanged(true);
				} else {
					notifyCallsCleared();
				}
			} else if ((call.getCallState() == CallState.REMOTE_IN_USE) && (call.isCallActive()) && (!this.privateLine)) {
				requestAction();
			} else if ((call.getCallState() != CallState.REMOTE_IN_USE) || (!call.isCallActive())) {
				requestAction();
				notifyLineChanged(true);
			}
		}
	}

	void bindControl(final CallAgentControl controller) {
		// Gives a controller the line's position, item, message feature and proxy in one
		// startCallWithFeature request.
		controller.startCallWithFeature(this.lineProperty.getPosition(), this.lineProperty.getLineInfo(),
				this.lineProperty.getMessage(), this.proxy);
	}

	@Override
	public void addListener(final CallAgentRequestSender prefGroup) {
		this.listeners.addListener(prefGroup, CallAgentController.class);
		// The new controller is registered first, then sent the existing calls and a change notice
		// for the item, so it starts in step with the line.
		this.calls.writeCalls(prefGroup);
		this.lineProperty.getLineInfo().changed();
	}

	@Override
	public void removeListener(final CallAgentRequestSender prefGroup) {
		this.listeners.removeListener(prefGroup, CallAgentController.class);
	}

	void updateCallState(final CallAgentId callAgentId, final CallState state, final boolean callActive,
			final Precedence priority) {
		boolean newCallActive = false;
		// An unknown id takes a call from the pool. If the pool has none to give, the update is
		// dropped without any notice.
		Call call = this.calls.findCall(callAgentId);
		if (call == null) {
			call = this.calls.acquireCall(callAgentId);
			if (null == call) {
				return;
			}
			call.attach(callAgentId);
			this.calls.addCall(call);
			newCallActive = true;
		}
		// Compares the call's current active flag with the new one before updateState receives it;
		// release uses the result.
		final boolean stateChanged = call.isCallActive() != callActive;
		call.updateState(state, callActive, priority);
		revertPriority();
		if (callActive) {
			this.lineProperty.getLineInfo().setAddress(CallIdentity.EMPTY);
		}
		if (newCallActive) {
			this.calls.incrementCallCount();
		}
		// A call first seen in state INACTIVE is counted above and removed here in the same pass,
		// so the call count ends where it started.
		if (state == CallState.INACTIVE) {
			this.calls.removeCallById(callAgentId);
			call.release();
			this.calls.decrementCallCount();
		} else {
			this.calls.notifyCallCountChanged();
		}
		this.calls.release(call, stateChanged);

		// Controllers get the new id list before the line recomputes its own state, address and
		// weight.
		notifyCallsChanged();

		refreshLineState();
	}

	@Override
	void setFlag(final CallAgentId callAgentId, final boolean muted) {
		final Call active = this.calls.findCall(callAgentId);
		if (active == null) {
			return;
		}
		active.setMuted(muted);
		this.calls.release(active);
		if (active.isOnHold()) {
			active.notifyHold(false);
		}

		notifyCallsChanged();

		refreshLineState();
	}

	void setHeld(final boolean held) {
		this.lineProperty.getLineInfo().setHeld(held);
		this.lineProperty.getLineInfo().changed();
	}

	/**
	 * Calls notifyHold(false) on at most one call; top and bot are entries 0 and 1 of the pair.
	 * With both present, priority 0 picks top and priority 2 picks the larger elapsed time: 5000
	 * against 3000 picks top, and a tie picks bot. Any other priority value picks bot. Without top
	 * or bot, the order is active-state, hold-reverted, held, then outgoing call.
	 */
	void revertPriority() {
		final Call[] topCalls = this.calls.findFirstRinginAndHoldRevertedCalls();
		final Call top = topCalls[0];
		final Call bot = topCalls[1];
		final int rp = holdReversionPriority.getValue();
		if ((top != null) && ((bot == null) || (rp == 0))) {
			top.notifyHold(false);
		} else if ((top != null) && (rp == 2) && (bot != null)) {
			if (top.getCallTimer().getElapsedTime() > bot.getCallTimer().getElapsedTime()) {
				top.notifyHold(false);
			} else {
				bot.notifyHold(false);
			}
		} else if (bot != null) {
			bot.notifyHold(false);
		} else if (this.calls.hasActiveStateCall()) {
			this.calls.findActiveStateCall().notifyHold(false);
		} else if (this.calls.hasHoldRevertedCall()) {
			this.calls.findHoldRevertedCall().notifyHold(false);
		} else if (this.calls.hasHeldCall()) {
			this.calls.findHeldCall().notifyHold(false);
		} else if (this.calls.hasOutgoingCall()) {
			this.calls.findOutgoingCall().notifyHold(false);
		}
	}

	/**
	 * When entry 0 is empty, the result is true for any id, even one the pool lacks. Otherwise
	 * only entry 0's own call qualifies, and only if entry 1 is empty or the priority is 0. So
	 * with priority 2 and both entries present, even the top call gets false.
	 */
	boolean isTopCallFor(final CallAgentId callAgentId) {
		final Call callChecked = this.calls.findCall(callAgentId);
		final Call[] topCalls = this.calls.findFirstRinginAndHoldRevertedCalls();
		final Call top = topCalls[0];
		final Call bot = topCalls[1];
		final int rp = holdReversionPriority.getValue();
		if (top != null) {
			if ((callChecked != null) && (callChecked.equals(top))) {
				if ((bot != null) && (rp != 0)) {
					return false;
				}
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * clearCalls reads the controller list, so it must run before removeAll empties that list; the
	 * proxy is detached last.
	 */
	void clearLine() {
		this.calls.clearCalls(this.listeners.getListeners(CallAgentController.class));
		this.calls.clear();
		this.lineState = CallState.INACTIVE;
		this.lineProperty.getLineInfo().setAddress(CallIdentity.EMPTY);
		this.lineProperty.getLineInfo().setState(this.lineState.getValue(), true);
		this.listeners.removeAll(CallAgentController.class);
		this.queueManager.detachDevice(this.proxy);
	}

	void resetCall() {
		// With an active-state call among more than one active call, only the calls are cleared
		// and the line stays registered. Otherwise the controllers are stopped and clearLine tears
		// the whole line down.
		if ((hasActiveCall()) && (this.calls.countActiveCalls() > 1)) {
			this.calls.clearCalls(this.listeners.getListeners(CallAgentController.class));
			notifyCallsChanged();
			refreshLineState();
		} else {
			notifyListenersReset();
			clearLine();
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if ((obj != null) && ((obj instanceof String))
				&& (((String) obj).equals(this.lineProperty.getLineInfo().getNumber()))) {
			return true;
		}
		return false;
	}

	public boolean hasCall(final CallAgentId callAgentId) {
		return this.calls.findCall(callAgentId) != null;
	}

	/** The line's call in an active state (off hook, dialing, ringing out, connected), or null. */
	Call getCall() {
		return this.calls.findActiveStateCall();
	}

	/** The call with this id, or Call.defaultState when the line has none. */
	Call getCall(final CallAgentId callAgentId) {
		final Call call = this.calls.findCall(callAgentId);
		return call != null ? call : Call.defaultState;
	}

	private void notifyCallsChanged() {
		// Each controller gets a new IntegerArrayKey built from the pool's ids, taken with
		// getCallIds(false).
		final Integer[] ids = this.calls.getCallIds(false);
		final Service[] controllers = this.listeners.getListeners(CallAgentController.class);
		for (int j = 0; j < controllers.length; j++) {
			((CallAgentController) controllers[j]).setFlag(new IntegerArrayKey(ids), false);
		}
	}

	private Call getActiveCall() {
		// A ringing call outranks the highest-priority call when choosing which call sets the
		// weight and timestamp.
		if (hasCallInProgress()) {
			return this.calls.findRinginCall();
		}
		return this.calls.getHighestPriorityCall();
	}

	// Weight of the line: state value of the relevant call plus its priority and elapsed seconds.
	private int getLineWeight() {
		final Call call = getActiveCall();
		// A call whose getState() is FORWARD counts CallState.getMask() in place of its state
		// value. For example, state value 768, priority score 5 and 12 elapsed seconds give 785.
		return call != null ? (((call.getState() == CallState.FORWARD) ? CallState.getMask() : call.getCallState().getStateValue()) + call.getPriorityScore().getValue()) + call.getCallTimer().getElapsedSeconds() : Integer.MIN_VALUE;
	}

	private long getLineTimestamp() {
		final Call call = getActiveCall();
		// The start time of the same call used for the weight, or 0 when there is no call.
		return call != null ? call.getCallTimer().getStartTime() : 0L;
	}

	private void refreshLineState() {
		final CallState oldState = this.lineState;
		// The state is reset first, so an empty pool leaves the line INACTIVE.
		this.lineState = CallState.INACTIVE;
		final Call newCall = this.calls.getOldestCall();
		final Call focusCall = this.calls.getHighestPriorityCall();
		final Call activeCall = this.calls.findActiveStateCall();
		if (focusCall != null) {
			this.lineState = focusCall.getCallState();
			newCall.setLine(this);
		}
		if (activeCall != null) {
			this.lineProperty.getLineInfo().setAddress(activeCall.getCallFeatureSet());
		}
		// Controller notices here fire only on a real state change. Moving into an outgoing state
		// from a non-outgoing one, at any position other than 2, is the one case sent with
		// silentStartCall true.
		if (!oldState.equals(this.lineState)) {
			if (this.lineState == CallState.INACTIVE) {
				this.lineProperty.getLineInfo().setAddress(CallIdentity.EMPTY);
				notifyListenersReset();
			} else if (this.lineState == CallState.REMOTE_IN_USE) {
				// In LineConfig mode 0 the controllers keep getting updates for a remote-in-use
				// line; in any other mode they are stopped.
				if (LineConfig.getMode() == 0) {
					notifyLineChanged(false);
				} else {
					notifyListenersReset();
				}
			} else if (this.lineState == CallState.REMOTE_HOLD) {
				notifyLineChanged(false);
			} else if ((!oldState.isOutgoing())
					&& (this.lineState.isOutgoing())
					&& (this.lineProperty.getLineInfo().getPosition() != 2)) {
				notifyLineChanged(true);
			} else {
				notifyLineChanged(false);
			}

			this.lineProperty.getLineInfo().setState(this.lineState.getValue(), true);
		}
		// lineWeight still holds the value stored by the last notify or reset. So this block sends
		// a further update only for a ringing call or a weight that moved since then, while a
		// remote-in-use line with active calls is reset instead.
		final int newWeight = getLineWeight();
		if (this.lineState == CallState.REMOTE_IN_USE) {
			if (this.calls.countActiveCalls() != 0) {
				this.lineProperty.getLineInfo().setAddress(CallIdentity.EMPTY);
				notifyListenersReset();
			} else if (LineConfig.getMode() == 0) {
				notifyLineChanged(false);
			}
		} else if ((this.calls.hasRinginCall()) || (this.lineWeight != newWeight)) {
			if ((this.lineWeight != newWeight)
					&& (CallAgentLog.isLoggable(LogLevel.DEBUG))) {
				CallAgentLog.logger.log(
						getClass().getName(),
						"findTopCall",
						new StringBuilder().append("DN=").append(
								getDirNum()).append(" lineState=").append(
								this.lineState.toString()).append(" old lineWeight=0x").append(
								Integer.toHexString(this.lineWeight)).append(" new lineWeight=0x").append(
								Integer.toHexString(newWeight)).toString());
			}
			notifyLineChanged(false);
		}
	}

	/**
	 * Same test as hasRingingCall; likewise, hasPendingCall performs the same test as
	 * hasActiveCall.
	 */
	boolean hasCallInProgress() {
		return this.calls.hasRinginCall();
	}

	boolean hasRingingCall() {
		return this.calls.hasRinginCall();
	}

	boolean hasHeldCall() {
		return this.calls.hasHeldCall();
	}

	boolean hasActiveCall() {
		return this.calls.hasActiveStateCall();
	}

	boolean hasPendingCall() {
		return this.calls.hasActiveStateCall();
	}

	Call getTopCall() {
		return this.calls.getHighestPriorityCall();
	}

	String getDirNum() {
		return this.dirNumAttr.text;
	}

	boolean hasQueuedCalls() {
		return this.calls.hasHoldRevertedCall();
	}

	@Override
	public void toXml(final DeviceFileWriter deviceFileWriter) {
		this.dirNumAttr.toXml(deviceFileWriter);
		// The saved state is taken from the line item's stored state value, not from lineState.
		CallState.fromValue(getLineProperty().getState()).writeState(deviceFileWriter, true);
		this.calls.writeXml(deviceFileWriter);
	}

	@Override
	public CallRecord[] getCallRecords() {
		// Works on a copy of the pool's calls and keeps only those whose isCallActive() is false.
		final Vector<Call> callV = this.calls.copyCalls();
		final Vector<Call> callRecV = new Vector<Call>();

		Call call = null;

		for (int i = 0; i < callV.size(); i++) {
			call = callV.elementAt(i);

			if (!call.isCallActive())
				callRecV.addElement(call);
		}

		final CallRecord[] callRecs = new CallRecord[callRecV.size()];
		callRecV.copyInto(callRecs);

		return callRecs;
	}

	public CallAgentItem getLineProperty() {
		return this.lineProperty.getLineInfo();
	}

	// What the line's key offers for its calls (CallAgentItem.canXxx).

	boolean canHold() {
		// Hold, transfer and conference are offered only for an active-state call that is
		// CONNECTED. Drop needs any call, and answer needs a ringing one.
		final Call call = getCall();
		return call != null && call.getCallState() == CallState.CONNECTED;
	}

	boolean canTransfer() {
		return canHold();
	}

	boolean canConference() {
		return canHold();
	}

	boolean canDrop() {
		return getTopCall() != null;
	}

	boolean canAnswer() {
		return hasRingingCall();
	}

	/** Enables or disables the line's key. */
	void setEnabled(final boolean enabled) {
		this.lineProperty.getLineInfo().setEnabled(enabled);
	}

	public boolean isSettingsPending() {
		return this.settingsPending;
	}
}
