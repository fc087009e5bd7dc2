package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentController;
import callagent.CallAgentEvents;
import callagent.CallAgentItem;
import callagent.CallAgentMessageDispatcher;
import callagent.CallAgentSender;
import callagent.CallAgentSender2;
import callagent.CallEventSender3;
import callagent.CallIdentifier;
import callagent.IntegerArrayKey;
import callagent.LineProperty;
import cip.callui.CallEditDisplay;
import cip.callui.CallUiFactory2;
import cip.callui.CallUiLog;
import cip.callui.DialerEntry;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Message listener for the lineal.
 * All message received relative to the subscription will be
 * handled by this class.
 */
final class CallAgentListener implements CallAgentController {

	/** Display of the call bridge for which this listener is */
	final LineModel lineModel;

	/**
	 * Ctor which allows to set the reference to the parent.
	 * 
	 * @param bridge
	 *          reference to the bridge
	 */
	CallAgentListener(LineModel bridge) {
		// One listener per line model; all agent messages for that line update it.
		this.lineModel = bridge;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void update(boolean connectNewCalls, int activeCallIndex, long activeCallSince) {

		// set priv index
		lineModel.activeCallIndex = activeCallIndex;
		// Stored before the parent is notified, so the parent reads the new index.
		lineModel.activeCallSince = activeCallSince;

		// Code 3145731 is sent only when new calls connect and auto call select is on; 3145730
		// otherwise.
		if ((true == connectNewCalls) && lineModel.autoCallSelect) {
			lineModel.notifyParentModel(3145731, this,
					this.lineModel.getName());
		} else {
			lineModel.notifyParentModel(3145730, this,
					this.lineModel.getName());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void stop() {

		lineModel.activeCallIndex = -1;
		lineModel.activeCallSince = -1;
		lineModel.notifyParentModel(3145732,
				this, this.lineModel.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start() {
		// The no-call code is only sent when the line is shown and the user idle; otherwise the
		// index stays as is.
		if (lineModel.shown
				&& lineModel.getApplicationProxy().isUserIdle()) {
			lineModel.activeCallIndex = -1;
			lineModel.activeCallSince = -1;
			lineModel.notifyParentModel(3145761,
					CallAgentListener.this, this.lineModel.getName());
		} else {
			lineModel.notifyParentModel(3145731,
					CallAgentListener.this, this.lineModel.getName());
		}
	}

	/**
	 * Set The Array of Call ID
	 */
	@Override
	public final void setFlag(IntegerArrayKey calls, boolean selected) {

		// we only really have to refresh if the callids have changed
		if (!calls.equals(lineModel.callIds)) {

			// The ids are stored at once, but the list is only rebuilt here when no timer is
			// pending and the last activity is older than 10 s; otherwise the timer refresh picks
			// them up.
			lineModel.callIds = (calls.values);

			// refresh right away when no timer is pending and the last
			// activity is older than the activity timeout
			if ((lineModel.timeoutTimer == null)
					&& ((System.currentTimeMillis() - CallOverview
							.getLastActivityTime()) > 10000L)) {
				// Runs outside the timer, so this must stay on the same thread as the timer
				// refresh.
				lineModel.refreshCallList();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void featureChanged(Feature agentItem) {

		// update the title and label information for the response from
		// the agent
		lineModel.setLabel(agentItem.getLabel(), false);
		lineModel.setState(agentItem.getState(), false);
		// The false flag is passed to all three setters; changed() below posts the new state.
		lineModel.setData(agentItem, false);

		// invalidate the model to make sure that new info is posted
		lineModel.getFeature().changed();

		// dispatch to the hook for subclasses
		lineModel.onLineInfo((CallAgentItem) agentItem);
	}

	/**
	 * Creates the call entry for a new call of the line.
	 * 
	 * @param feature The call identifier
	 */
	@Override
	public final void attach(CallIdentifier feature, CallAgentEvents parms) {

		// The entry key comes from the identifier key, for example key 5 gives "Call-5"; finders
		// depend on this format.
		String callName = LineModel.callName(feature.key);

		// create the event sender (aka CallEventListener) right away
		CallEventSender3 callData =
			(CallEventSender3) lineModel.getApplicationProxy()
					.subscribe(callagent.CallEventListener.family,
							new CallAgentMessageDispatcher(new CallEventListener(
									lineModel)));

		// set the sender on the event parameters...
		parms.addSender(callData);

		// create the call entry ...
		DialerEntry ca =
			new DialerEntry(callName, (CallAgentSender2) parms, callData,
					feature.getLabel(), feature.getCode());

		// ...and a display manager ...
		CallEditDisplay cl = new CallEditDisplay(callName,
				CallUiFactory2.INSTANCE, ca);

		// ...then install the item style ...
		cl.setListener(lineModel.lineStyle);

		// ...put that child into the callsByName lookup table...
		lineModel.callsByName.put(cl.getName(), cl);

		// A missing line property leaves the call flags unset; the call is still added.
		try {
			// set the call attributes that our line model knows about
			LineProperty lineProperty =
				(LineProperty) SystemManager.getPropertyManager()
						.getProperty(LineProperty.keyForIndex(lineModel.lineNumber));

			ca.setFlags(lineProperty.isRingerEnabled(), lineProperty
					.isAutoAnswer(), lineProperty.isPrivacy(), lineProperty
					.isHidden());
		} catch (PropertyException e) {

			if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
				CallUiLog.logger.debug(this.getClass().getName(),
						"?", e.getMessage());
			}
		}
	}

	/**
	 * Called on a call removed from the line.
	 *
	 * @param Identifier The incoming message identifier
	 */
	@Override
	public final void remove(CallIdentifier Identifier) {

		CallEditDisplay call = lineModel.findEntryByFeature(Identifier);

		if (call != null) {
			// release the call (removeCall finds it in the hashtable), then remove it from the
			// hashtable (keyed by its name) and the object list (each update appended it once), and
			// show that list, so no row is left of a call the hashtable no longer holds
			lineModel.removeCall(LineModel.callName(Identifier.key));

			lineModel.callsByName.remove(call.getName());
			while (lineModel.callList.contains(call)) {
				lineModel.callList.remove(call);
			}
			lineModel.setList(lineModel.callList);

			// the highlighted call's status and soft keys go with it (a next call shows its own);
			// a line no longer shown leaves them to the screen shown (a line key ends its new call)
			if (lineModel.shown && call.getName().equals(lineModel.childName)) {
				lineModel.setStatus(lineModel.createStatus(""));
				lineModel.setDynamicFeatures(new Feature[0]);
			}

			// the line's list (the call ids that follow) and the highlight the agent chose
			// (pending) follow a removed call at once, not after the user's 10 seconds
			if (lineModel.timeoutTimer != null) {
				lineModel.timeoutTimer.schedule(100, 1);
			}
		}
	}

	/**
	 * Called on an update of a specific call.
	 * 
	 * @param identifier
	 *          The incoming message identifier
	 */
	@Override
	public final void deactivate(CallIdentifier identifier) {

		// no auto call select for a call of type 1 to the local number
		if (SystemManager.getApplicationManager().getLocalNumber().equals(
				identifier.getLabel())
				&& (identifier.getCode() == 1) && !identifier.getLabel().equals("")) {
			lineModel.autoCallSelect = false;
		} else {
			lineModel.autoCallSelect = true;
		}

		// Appends only when the call is not yet listed, so repeated updates of one call add it once.
		if (!lineModel.callList.contains(lineModel.callsByName
				.get(LineModel.callName(identifier.key.intValue())))) {
			lineModel.callList.add(lineModel.callsByName
					.get(LineModel.callName(identifier.key.intValue())));
		}

		CallEditDisplay call = lineModel.findEntryByFeature(identifier);

		if (call != null) {

			// The position is 1-based, the list size after the add.
			call.setPosition(lineModel.callList.size());
			call.setPhase(lineModel.lineIndex);
		}

		lineModel.setList(lineModel.callList);
	}

	/**
	 * Called when a call of the line is connected.
	 *
	 * @param identifier The incoming message identifier
	 */
	@Override
	public final void activate(CallIdentifier identifier) {

		Object call =
			lineModel.callsByName.get(LineModel.callName(identifier.key));

		if (null != call) {
			((CallEditDisplay) call).activate();

			lineModel.callList.remove(call);
			lineModel.setList(lineModel.callList);
		}
	}

}
