package callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import cip.io.DeviceFileWriter;
import cip.pool.Poolable;
import cip.sys.Service;

/**
 * One call of a line. The protocol side reports its state, parties, features and digits through
 * the CallAgentEventHandler2 callbacks; the call keeps them, records them in the call history and
 * passes them on to the screens registered with addSender. What the user does with the call
 * (features, keys) goes down to call control, the line's CallAgentListener3.
 * Calls are pooled (CallPool): attach starts a use, release ends it.
 */
public final class Call extends CallAgentEventHandler2 implements CallAgentEvents, Poolable, CallRecord
{
	/** Stands in for an unknown call: reports nothing and has no line. */
	static final Call defaultState = new Call();

	/** Source of the model ids, one per attached use of a call. */
	private static int nextModelId = 1;

	CallAgentId lineRef = CallAgentId.DEFAULT;
	CallState state = CallState.INACTIVE;
	final CallFeature2 callModel = new CallFeature2("Call");
	/**
	 * Read once at construction; attach, updateState and release all work on this reference.
	 */
	CallTimer callTimer = callModel.getTimer();
	final CallAgentEntryList featureListeners = new CallAgentEntryList();
	String displayText = "";

	private CallLine line;
	private CallAgentBase owner;
	private boolean privateCall;
	private boolean onHold;
	/** True while the call is active (CallState.isActive): the screens send the keypad to it. */
	private boolean dialing;
	/** A selection by call control that no screen has heard yet (setMuted), or null. */
	private Boolean pendingSelect;
	/**
	 * Set anew on every attach. Ties in follows are broken by it, and the larger id (the newer
	 * use) is ordered after.
	 */
	private int modelId;
	private CallAgentEvents proxy;
	private final cip.sys.ListenerRegistry senders = new cip.sys.ListenerRegistry(CallEventListener.class);

	Call()
	{
	}

	// ---- use of the call

	/** Starts a use of the call for the given id; the timer starts now. */
	void attach(final CallAgentId id)
	{
		this.lineRef = id;
		this.state = CallState.INACTIVE;
		this.privateCall = false;
		this.onHold = false;
		this.dialing = false;
		this.pendingSelect = null;
		this.displayText = "";
		// A new id per use, so two uses of the same pooled call never tie in follows.
		this.modelId = nextModelId++;
		// Parties, alert info and precedence go back to EMPTY, ROUTINE and UNKNOWN, so nothing of
		// the last use reaches the history.
		this.callModel.setCallState(CallIdentity.EMPTY);
		this.callModel.setAlertInfo(Precedence.ROUTINE);
		this.callModel.setPrecedence(AuthenticationState.UNKNOWN);
		// Reset, then start: the elapsed time counts from this attach.
		this.callTimer.reset();
		this.callTimer.markStart();
		this.featureListeners.reset();
	}

	/**
	 * Ends the use: a call still active gives the keypad back on the screens (the line's controllers
	 * remove the call), the proxy handed out for the call is detached.
	 */
	void release()
	{
		// Must run before the senders are removed. Screens still registered hear onCallUpdated and
		// give the keypad back; after removeAll nobody would hear it.
		setDialing(false);
		this.senders.removeAll(CallEventListener.class);
		if (this.owner != null) {
			// The controllers drop the call by the identifier of this use; lineRef is still the
			// released call's id here.
			this.owner.remove(buildEvent());
		}
		// Freezes the duration at release.
		this.callTimer.markEnd();
		// Only a proxy made by getMediaState is detached. It is cleared so the next use attaches a
		// fresh one.
		if (this.proxy != null && this.line != null) {
			this.line.queueManager.detachDevice(this.proxy);
		}
		this.proxy = null;
		this.state = CallState.INACTIVE;
	}

	void setLine(final CallLine line)
	{
		this.line = line;
	}

	/** The pool's owner takes the call: the line's controllers (screens) are given it. */
	void setOwner(final CallAgentBase owner)
	{
		this.owner = owner;
		// A line's adapter also sets the line, so router and getMediaState use that line's
		// listener and queue manager.
		if (owner instanceof LineAdapter) {
			this.line = ((LineAdapter) owner).line;
		}
		if (owner != null) {
			// Runs after line is set, so the proxy handed to the controllers comes from the
			// owner's line queue.
			owner.attach(buildEvent(), getMediaState());
		}
	}

	/** New state from call control; a connected call starts its talk time. */
	void updateState(final CallState newState, final boolean privateCall, final Precedence precedence)
	{
		this.state = newState;
		this.privateCall = privateCall;
		this.callModel.setAlertInfo(precedence);
		// Every connected report restarts the talk time, a reconnect after hold too.
		if (newState.isConnected()) {
			this.callTimer.markStart();
		}
		// Hold states set onHold and other active states clear it; any other state leaves it as it
		// was.
		if (newState == CallState.LOCAL_HOLD || newState == CallState.REMOTE_HOLD) {
			this.onHold = true;
		} else if (newState.isActive()) {
			this.onHold = false;
		}
		// The history is updated before the screens, and the screens get the new model before
		// onCallStarted or onCallUpdated.
		record();
		notifyUpdated();
		setDialing(newState.isActive());
		if (this.owner != null) {
			// Every state change deactivates the call; only a connected one is activated again
			// right after.
			this.owner.deactivate(buildEvent());
			if (newState.isConnected()) {
				this.owner.activate(buildEvent());
			}
		}
	}

	/** Hands the call's state to the call history (missed, received, placed, intercom). */
	private void record()
	{
		// The shared defaultState stands for unknown calls and is never recorded.
		if (this == defaultState) {
			return;
		}
		final CallIdentity identity = this.callModel.getCallState();
		// With a line, the history's line id is the line property's version; without one it is the
		// id's line number.
		final int lineId = this.line != null ? this.line.getLineProperty().getVersion() : this.lineRef.getLineId();
		// Position 2 is the intercom line; its calls go to the intercom history.
		final int mode = this.line != null ? this.line.getLineProperty().getPosition() : 0;
		// the record keeps the local party (its line): the calling one of an outbound call, else the called one
		final StringPair local = identity.state == CallType.OUTBOUND ? identity.name : identity.address;
		CallHistoryManager.getInstance().onCallStateChanged(Integer.valueOf(this.lineRef.getCallId()), this.state,
				this.callModel, lineId, local.first, local.second, mode);
	}

	// ---- what the line and pool read

	/** True for a private call (a shared line in use elsewhere that may not be joined). */
	boolean isCallActive()
	{
		return this.privateCall;
	}

	CallState callState()
	{
		return this.state;
	}

	CallState getState()
	{
		return this.state;
	}

	CallState getCallState()
	{
		return this.state;
	}

	CallIdentity getCallFeatureSet()
	{
		return this.callModel.getCallState();
	}

	CallTimer getCallTimer()
	{
		return this.callTimer;
	}

	Precedence getPriorityScore()
	{
		return this.callModel.getAlertInfo();
	}

	CallAgentId getLineRef()
	{
		return this.lineRef;
	}

	int getModelId()
	{
		return this.modelId;
	}

	boolean isOnHold()
	{
		return this.onHold;
	}

	/**
	 * The line picked this call as the one to show (CallLine.revertPriority: ringing, reverted,
	 * active, held, outgoing): the screens select it, at once while the user is idle, otherwise
	 * after the user's 10 seconds (onIndicatorChanged with false).
	 */
	void notifyHold(final boolean held)
	{
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onIndicatorChanged(buildEvent(), held);
		}
	}

	/** True while the call is off hook or dialing: its digits are shown in the input field. */
	private boolean isDialing()
	{
		return this.state == CallState.OFFHOOK_STATE || this.state == CallState.DIALING;
	}

	/** Weight used to order calls: state value plus precedence. */
	private int weight()
	{
		return this.state.getStateValue() + getPriorityScore().getValue();
	}

	/** True when this call is ordered after the other one (lower weight, or same weight and newer). */
	boolean follows(final Poolable other)
	{
		// other must be a Call. Example: weight 3 + 1 = 4 against 5 follows; on equal weights the
		// larger modelId follows.
		final Call o = (Call) other;
		return weight() < o.weight() || (weight() == o.weight() && this.modelId > o.modelId);
	}

	/** True when this call is reclaimed before the other one, that is when it is ordered after it. */
	boolean hasHigherPriority(final Poolable other)
	{
		return follows(other);
	}

	/** The call as the screens know it. */
	CallIdentifier buildEvent()
	{
		final CallIdentity identity = this.callModel.getCallState();
		// identity.address.second is the number of the address pair (StringPair(name, number) in
		// showCallerId).
		return new CallIdentifier(this.lineRef.getLineId(), this.lineRef.getCallId(),
				Integer.valueOf(this.lineRef.getCallId()), identity.address.second, this.state.getValue());
	}

	/** The queued CallAgentEvents of this call, handed to the screens with attach. */
	CallAgentEvents getMediaState()
	{
		// Attached once per use, and only with a line. Without a line the call itself is handed
		// out, not queued.
		if (this.proxy == null && this.line != null) {
			this.proxy = (CallAgentEvents) this.line.queueManager.attachDevice(new BoundMessageSink(this),
					CallAgentEvents.FAMILY);
		}
		return this.proxy != null ? this.proxy : this;
	}

	/** Announces the call again to the screens (kept over a clear while media is open). */
	void dial()
	{
		notifyUpdated();
	}

	void toXml(final DeviceFileWriter writer)
	{
		new CallInfoXmlElement(this).toXml(writer);
	}

	// ---- user actions: down to call control

	/** The line of the call (index of its line key). */
	public int getLineId()
	{
		return this.lineRef.getLineId();
	}

	/** A soft key of the call goes to call control (backspace too: call control deletes the digit, see clear). */
	public void invokeFeature(final CallFeature feature, final int reason)
	{
		final CallAgentListener3 router = router();
		if (router != null) {
			router.onActionRequested(this.lineRef, feature);
		}
	}

	/** Adds a soft key offered for this call. */
	void addFeature(final CallFeature feature, final int position)
	{
		final ListenerMenuItem[] old = this.featureListeners.getItems();
		// position is clamped to 0..length. With 3 items, position 7 appends at index 3 and -2
		// inserts at index 0.
		final int at = Math.max(0, Math.min(position, old.length));
		final ListenerMenuItem[] items = new ListenerMenuItem[old.length + 1];
		System.arraycopy(old, 0, items, 0, at);
		items[at] = feature;
		System.arraycopy(old, at, items, at + 1, old.length - at);
		this.featureListeners.setItems(items);
		notifyFeatures();
	}

	private CallAgentListener3 router()
	{
		// The line's own call control comes first, then the agent's callRouter. With neither, the
		// action is dropped.
		if (this.line != null && this.line.listener != null) {
			return this.line.listener;
		}
		final CallAgent agent = CallAgent.getInstance();
		return agent != null ? agent.callRouter : null;
	}

	@Override
	public void onItemSelected(final Feature feature, final int reason)
	{
		// Call features go down with the call's id; any other feature goes without one.
		if (feature instanceof CallFeature) {
			invokeFeature((CallFeature) feature, reason);
		} else {
			final CallAgentListener3 router = router();
			if (router != null) {
				router.onFeatureEvent(feature, reason);
			}
		}
	}

	@Override
	public void addKeyListener(final KeypadKey key)
	{
		onKey(key.keyChar);
	}

	@Override
	public void removeKeyListener(final KeypadKey key)
	{
		// Only the key press dials.
	}

	/**
	 * A key of the user goes to call control (dialed, or sent as DTMF in a connected call); while
	 * the call is off hook or dialing it is shown in the input field.
	 */
	@Override
	public void onKey(final char c)
	{
		final CallAgentListener3 router = router();
		if (router != null) {
			router.onCharKey(this.lineRef, c);
		}
		// The key is echoed only while off hook or dialing. In a connected call it goes down as
		// DTMF and is not shown.
		if (isDialing()) {
			sendDigit(c);
		}
	}

	@Override
	public void addSender(final CallEventSender3 sender)
	{
		// A late screen is brought up to date: model, soft keys, status text, then the keypad if
		// the call is active.
		this.senders.addListener(sender, CallEventListener.class);
		sender.onFeatureChanged(buildEvent(), this.callModel);
		sender.onFeatures(buildEvent(), this.featureListeners.getItems());
		sender.onIncomingCall(buildEvent(), this.displayText);
		if (this.dialing) {
			sender.onCallStarted(buildEvent());
		}
		// A selection waiting from setMuted goes to the first screen that registers, then is
		// dropped.
		if (this.pendingSelect != null) {
			sender.onIndicatorChanged(buildEvent(), this.pendingSelect.booleanValue());
			this.pendingSelect = null;
		}
	}

	@Override
	public void removeSender(final CallEventSender3 sender)
	{
		this.senders.removeListener(sender, CallEventListener.class);
	}

	// ---- events from call control (CallAgentEventHandler.xxx -> CallLine.getCall(id).xxx)

	/**
	 * Parties of the call from call control: the calling and called party (name, number), the
	 * original called party and the last redirecting party. The called party is the call's
	 * address, the calling party its name. An inbound call's caller and an outbound call's called
	 * number go to the call history (placed calls are listed from here).
	 */
	void initCall(final CallType callType, final StringPair calling, final StringPair called,
			final StringPair originalCalled, final StringPair lastRedirect, final CallId sessionId,
			final AuthenticationState precedence)
	{
		if (this == defaultState) {
			return;
		}
		// The address holds the called party, the name holds the calling party.
		this.callModel.setCallState(new CallIdentity(callType, called, calling));
		this.callModel.setCallTimer(sessionId);
		this.callModel.setPrecedence(precedence);
		final Integer key = Integer.valueOf(this.lineRef.getCallId());
		if (callType == CallType.INBOUND) {
			// the history tracks a call from its first state with a known direction: that comes first
			record();
			CallHistoryManager.getInstance().onCallOffered(key, this.lineRef.getLineId(), calling.second,
					calling.first, this.displayText);
		} else if (callType == CallType.OUTBOUND && called.second.length() != 0) {
			record();
			CallHistoryManager.getInstance().onCallRedirected(key, called.second, called.first);
		}
		notifyUpdated();
	}

	void setAuthState(final AuthenticationState precedenceState)
	{
		if (this == defaultState) {
			return;
		}
		this.callModel.setPrecedence(precedenceState);
		notifyUpdated();
	}

	/** Caller id of the far end becomes known (shown). */
	void showCallerId(final String number, final String name)
	{
		if (this == defaultState) {
			return;
		}
		final CallIdentity identity = this.callModel.getCallState();
		// The far end replaces the address; the calling party in name stays.
		this.callModel.setCallState(new CallIdentity(identity.state, new StringPair(name, number), identity.name));
		// For an outbound call the far end is the party dialed, so the history learns the new one.
		if (identity.state == CallType.OUTBOUND) {
			CallHistoryManager.getInstance().onCallRedirected(Integer.valueOf(this.lineRef.getCallId()), number, name);
		}
		notifyUpdated();
	}

	/** Caller id of the far end is withheld (hidden). */
	void hideCallerId(final String number, final String name)
	{
		if (this == defaultState) {
			return;
		}
		final CallIdentity identity = this.callModel.getCallState();
		// The address becomes StringPair.EMPTY; the calling party stays.
		this.callModel.setCallState(new CallIdentity(identity.state, StringPair.EMPTY, identity.name));
		notifyUpdated();
	}

	/** Status text of the call. */
	void setDisplayName(final String message)
	{
		if (this == defaultState) {
			return;
		}
		// A null message becomes the empty text, so screens never get null.
		this.displayText = message != null ? message : "";
		notifyStatus();
	}

	void setFeatures(final ListenerMenuItem[] features)
	{
		if (this == defaultState) {
			return;
		}
		// A null list becomes an empty array, so getItems never yields null.
		this.featureListeners.setItems(features != null ? features : new ListenerMenuItem[0]);
		notifyFeatures();
	}

	/** Call control deleted the last digit dialed (its BACKSPACE): the screens take it off the input field. */
	void clear()
	{
		// Outside off hook or dialing, no digits are shown, so there is nothing to remove.
		if (isDialing()) {
			final Service[] listeners = this.senders.getListeners(CallEventListener.class);
			for (int i = 0; i < listeners.length; i++) {
				((CallEventListener) listeners[i]).onCallEnded(buildEvent());
			}
		}
	}

	/** A digit dialed on this call, echoed to the screens. */
	void sendDigit(final char key)
	{
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onDigit(buildEvent(), key);
		}
	}

	/**
	 * Call control selects the call (true: the screens select it at once). A new call is often
	 * selected before its screen has registered: the selection then waits for addSender.
	 */
	void setMuted(final boolean muted)
	{
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		// Kept only when no screen listens; a later call overwrites it. With listeners present it
		// is delivered now, and any older pending value is cleared.
		this.pendingSelect = listeners.length == 0 ? Boolean.valueOf(muted) : null;
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onIndicatorChanged(buildEvent(), muted);
		}
	}

	@Override
	CallState getFamily()
	{
		return this.state;
	}

	// The same events under the names of CallAgentEventHandler2. onKey(char) is shared with
	// CallAgentEvents and is the user's key (down to call control); sendDigit echoes a digit.

	@Override
	void onStateChange(final CallType callType, final StringPair calling, final StringPair originalCalled,
			final StringPair lastRedirect, final StringPair called, final CallId sessionId,
			final AuthenticationState precedence)
	{
		initCall(callType, calling, called, originalCalled, lastRedirect, sessionId, precedence);
	}

	@Override
	void onPrecedence(final AuthenticationState precedenceState)
	{
		setAuthState(precedenceState);
	}

	@Override
	void onSuccess(final String number, final String name)
	{
		showCallerId(number, name);
	}

	@Override
	void onFailure(final String number, final String name)
	{
		hideCallerId(number, name);
	}

	@Override
	void onMessage(final String message)
	{
		setDisplayName(message);
	}

	@Override
	void onFeatureList(final ListenerMenuItem[] features)
	{
		setFeatures(features);
	}

	@Override
	void onReset()
	{
		clear();
	}

	@Override
	void onFlag(final boolean muted)
	{
		setMuted(muted);
	}

	// ---- to the screens

	/** The call model (state, parties, timer) goes to the screens with onFeatureChanged. */
	private void notifyUpdated()
	{
		// The model's state is set from the call before screens read it.
		this.callModel.setState(this.state.getValue(), false);
		this.callModel.changed();
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onFeatureChanged(buildEvent(), this.callModel);
		}
	}

	/** The status text of the call goes to the screens with onIncomingCall. */
	private void notifyStatus()
	{
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onIncomingCall(buildEvent(), this.displayText);
		}
	}

	/**
	 * The call becomes active (onCallStarted: the screens open the input field and send the keypad
	 * to this call, for dialing and for DTMF once connected) or leaves it (onCallUpdated: they take
	 * the keypad back).
	 */
	private void setDialing(final boolean on)
	{
		// Only a change is announced, so repeated active states don't reopen the input field.
		if (this.dialing == on) {
			return;
		}
		this.dialing = on;
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (on) {
				((CallEventListener) listeners[i]).onCallStarted(buildEvent());
			} else {
				((CallEventListener) listeners[i]).onCallUpdated(buildEvent());
			}
		}
	}

	private void notifyFeatures()
	{
		final Service[] listeners = this.senders.getListeners(CallEventListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallEventListener) listeners[i]).onFeatures(buildEvent(), this.featureListeners.getItems());
		}
	}
}
