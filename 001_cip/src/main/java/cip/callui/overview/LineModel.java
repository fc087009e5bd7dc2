package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentController;
import callagent.CallAgentItem;
import callagent.CallAgentRequestSender;
import callagent.CallFeature2;
import callagent.CallFeature;
import callagent.CallIdentifier;
import callagent.CallState;
import callagent.LineListener;
import callagent.CallAgentMessageSink2;
import callagent.LineProperty;
import cip.callui.CallAgentProvider;
import cip.callui.CallEditDisplay;
import cip.callui.CallUiLog;
import cip.callui.DialerEntry;
import cip.callui.InputModeProperty;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.comp.ObservableValue;
import cip.menu.SoftKey;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.MessageHandler;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Hashtable;

/**
 * Model for Line.
 */
public class LineModel
		extends
			ComponentModel
		implements
			CallAgentProvider {

	/**
	 * Buffer holding the text of the highlighted call.
	 */
	StringBuffer statusText = new StringBuffer(24);

	/** the item style used for the call entries */
	ComponentEvents lineStyle;
	/** all call entries of the line, by call name */
	Hashtable callsByName;
	/**
	 * Call entries in agent order, rebuilt from callIds by refreshCallList and appended to by
	 * onCallUpdated; its order sets the displayed list and the entry positions.
	 */
	ObjectList callList;
	/** calls as received from agent */
	Integer[] callIds;

	/** Agent proxy for receiving call agent messages */
	private final LineListener callAgent;
	/**
	 * Subscription handle, also registered with the agent as request sender; onTerminate must
	 * unsubscribe it and remove it as sender.
	 */
	private MessageHandler callAgentProxy;

	/** Timer for scheduling auto refresh timeout */
	SystemTimer timeoutTimer;

	/** TimerEventSource of the controlling application */
	private TimerEventSource lineSubscription;

	/** Line number */
	int lineNumber;
	/**
	 * Position of the line item, copied to each call entry in onCallUpdated; lineNumber instead
	 * keys the line property and the model name.
	 */
	int lineIndex;

	/** Name of call that should get highlighted as soon as display is redrawn */
	String pendingHighlight = "";

	/** index of the active call */
	int activeCallIndex = -1;
	/**
	 * Set together with activeCallIndex; -1 whenever there is no active call.
	 */
	long activeCallSince = -1;

	/**
	 * Only set in onSetup, so input mode features and isDialInputMode need setup to have run.
	 */
	private InputModeProperty inputModeProperty; 

	/**
	 * If false the pending highlight is dropped when the model is suspended
	 */
	boolean keepPending = true;

	/**
	 * Shared by the line property and the auto call select property; propertyChanged must tell
	 * them apart by name.
	 */
	private IPropertyListener propertyListener = new LinePropertyListener(this);
	
	/**
	 * Cleared by onCallUpdated for a type 1 call to the local number; when false, onActiveCall
	 * notifies the parent with the other code even if new calls connect.
	 */
	boolean autoCallSelect = true;

	/**                 
	 * @param callAgent the callservice         
	 * @param item the line item
	 * @param list the list
	 * @param lineStyle the item style
	 */  
	public LineModel(LineListener callAgent, CallAgentItem item, ObservableValue list, ComponentEvents lineStyle) {                            
		// The model name is derived from the version, for example version 2 gives "Line-2".
		super(lineName(item.getVersion()), list);

		this.lineStyle = lineStyle;

		// extract index and version info from the the CallAgentItem
		this.lineNumber = item.getVersion();
		this.lineIndex = item.getPosition();

		callsByName = new Hashtable();
		callList = new CallHandleArrayList();

		// An empty label counts as missing, so the title falls back to the line number.
		if ((item.getLabel() != null) && !item.getLabel().equals("")) {
			setTitle(item.getLabel());
		} else {
			setTitle(item.getNumber());
		}

		this.callAgent = callAgent;
	}     

	/**
	 * Checks whether the call offers the given feature.
	 *
	 * @param call Call object 
	 * @param feature Feature to search for in in the list 
	 * @return  outcome 
	 */
	private boolean containsFeature(DialerEntry call, CallFeature feature) {

		boolean returnValue = false;

		Feature[] featureList = call.getFeatures();

		if (featureList != null) {

			// Stops at the first match; a null feature list means the feature is not offered.
			for (int i = 0; (returnValue == false)
					&& (i < featureList.length); i++) {
				// Identity compare, so the feature has to be the same instance as in the call's
				// list.
				if (feature == featureList[i]) {
					returnValue = true;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Invokes the selected feature on the highlighted call. An END feature
	 * that the call does not offer is ignored.
	 */    
	@Override
	public final void onItemSelected(Feature item, int group) {

		// Nothing happens when no call is highlighted or the name is unknown.
		DialerEntry call = getCallByName(childName);

		if (call != null) {

			boolean invalidEndCall = false;

			if (item.equals(CallFeature.END)) {

				if (!containsFeature(call, (CallFeature) item)) {

					invalidEndCall = true;

					if (CallUiLog.isLevelEnabled(LogLevel.INFO)) {

						StringBuffer sbBuf = new StringBuffer();

						sbBuf.append("feature=");
						sbBuf.append(item.toString());
						sbBuf.append(" line=");
						sbBuf.append(lineNumber);
						sbBuf.append(" highlited=");
						sbBuf.append(childName);
						sbBuf.append(" invalidEndCall=");
						sbBuf.append(invalidEndCall);

						CallUiLog.logger.info(this.toString(),
								"featureInvoked", sbBuf.toString());

					}
				}
			}

			if (invalidEndCall == false) {

				// The feature is invoked before the input mode is switched, so the call sees the
				// feature in the old mode.
				call.getCallData().onItemSelected(item, 0);

				Object data = item.getData();
				
				if (data != null)
				{
					// switch the dial input mode
					if (data.equals(SoftKey.DIRECT_DIAL))
					{
						// Mode 1 is used for direct input and mode 0 for selection input; commit
						// is needed before enabling input on the entry.
						inputModeProperty.setMode(1);					
						inputModeProperty.commit();
						findEntryByName(childName).enableInput();
					}
					else if (data.equals(SoftKey.DEFERRED_DIAL))
					{
						inputModeProperty.setMode(0);					
						inputModeProperty.commit();
						findEntryByName(childName).enableInput();
					}
				}
			}
		}
	}

	/**
	 * Forwards the perform event to the item selection and ends the deferral.
	 */
	@Override
	protected final void onPerform(int itemFunction, Object large,
			Object small) {

		switch (itemFunction) {

			// Only this function code is handled; small must hold a CallFeature or the cast fails.
			case 3145763 :
				// forward the event to our onSelect
				onItemSelected((CallFeature) small, 0);
				onDeferralEnd();
				break;
			default :
				break;
		}
	}

	/**
	 * called to refresh the call list (for example as a reult of an agent message)
	 */
	final void refreshCallList() {

		ObjectList newList = new CallHandleArrayList();

		if (callIds != null) {

			for (int i = 0; i < callIds.length; i++) {
				// Unknown ids add a null entry, which isCallListChanged would not survive when
				// sizes match.
				newList.add(callsByName.get(callName(callIds[i].intValue())));
			}

			// Null callIds leave both lists unchanged.
			callList = newList;

			// setList only runs on a real change, so unchanged agent messages do not redraw the
			// list.
			if (isCallListChanged(getList().getItems(), newList)) {

				setList(newList);

				if (CallUiLog.isLevelEnabled(LogLevel.INFO)) {

					String compare = "<== Line Model: " + getName() + " Call List Changed";

					if (CallUiLog.isTagEnabled(compare)) {
						CallUiLog.logger.info(this.getClass().getName(),
								"?", compare);
					}
				}
			}
		}
	}

	/**
	 * Compares the two lists by size and by the names of their entries.
	 * 
	 * @param oldList
	 * @param newList
	 * @return true if the lists differ
	 */
	private boolean isCallListChanged(ObjectList oldList, ObjectList newList) {

		boolean bChanged = false;

		// Names are compared case insensitively and in order, so a reorder counts as a change.
		if (oldList.size() != newList.size()) {
			bChanged = true;
		} else {

			ResultHandle oldIter = oldList.iterator();
			ResultHandle newIter = newList.iterator();

			while (oldIter.hasNext()) {
				CallEditDisplay oldObj = (CallEditDisplay) oldIter.next();
				CallEditDisplay newObj = (CallEditDisplay) newIter.next();

				if (!oldObj.getName().equalsIgnoreCase(newObj.getName())) {
					bChanged = true;
					break;
				}
			}
		}
		return bChanged;
	}

	/**
	 * Subscribes to the timer and the call agent and registers the property
	 * listener for the line and for the auto call select setting.
	 */           
	@Override
	protected final void onSetup() {

		lineSubscription = (TimerEventSource) getApplicationProxy()
				.subscribe(TimerListener.timerFamily,
						new TimerDispatcher(new CallTimerListener(this)));
		callAgentProxy =
			getApplicationProxy().subscribe(CallAgentController.FAMILY,
					new CallAgentMessageSink2(new CallAgentListener(this)));
		// The sender is only added after the subscription exists, because the subscription handle
		// is the sender.
		callAgent.addListener((CallAgentRequestSender) callAgentProxy);

		Property lineProperty;
		try {
			lineProperty =
				SystemManager.getPropertyManager().getProperty(
						LineProperty.keyForIndex(lineNumber));
			lineProperty.addListener(propertyListener);
			// Called once by hand so the current value is applied without waiting for the first
			// change.
			propertyListener.propertyChanged(lineProperty);
		} catch (PropertyException e) {
			if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
				CallUiLog.logger.debug(getClass().getName(),
						"?", e.getMessage());
			}
		}

		// This lookup sits outside the try blocks, so a PropertyException here ends setup.
		inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");

		// property to get the value for auto call select (read only)
		try {
			Property lineProperty1 =
				SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.autocallselect");
			lineProperty1.addListener(propertyListener);
			propertyListener.propertyChanged(lineProperty1);
		} catch (PropertyException e) {
			if (CallUiLog.isLevelEnabled(LogLevel.ERROR)) {
				CallUiLog.logger.error(getClass().getName(),
						"?", e.getMessage());
			}
		}
	}

	/**
	 * Releases the calls, the subscriptions and the property listeners.
	 */                               
	@Override
	protected final void onTerminate() {

		// set the active call index to invalid since there is no active call
		activeCallIndex = -1;
		activeCallSince = -1;

		// Calls are released while callsByName still holds them, because removeCall looks the
		// entries up there.
		clearCalls();

		// drop the full list of all calls that we have cached and also empty the
		// hashtable that indexes the calls
		callsByName.clear();
		callList.clear();

		// The subscriptions are only released after the calls, so the call entries stay reachable
		// while they are disposed.
		getApplicationProxy().unsubscribe(lineSubscription);
		getApplicationProxy().unsubscribe(callAgentProxy);
		callAgent.removeListener((CallAgentRequestSender) callAgentProxy);

		try {
			SystemManager.getPropertyManager().removeListener(propertyListener,
					LineProperty.keyForIndex(lineNumber));
		} catch (PropertyException e) {
			if (CallUiLog.isLevelEnabled(LogLevel.DEBUG)) {
				CallUiLog.logger.debug(getClass().getName(),
						"?", e.getMessage());
			}
		}

		try {
			SystemManager.getPropertyManager().removeListener(propertyListener,
					"device.settings.config.vendorconfig.autocallselect");
		} catch (PropertyException e) {
			if (CallUiLog.isLevelEnabled(LogLevel.ERROR)) {
				CallUiLog.logger.error(getClass().getName(),
						"?", e.getMessage());
			}
		}
	}

	@Override
	public final void onEventPerformed(int type, Object rule, Object argument) {
	}

	@Override
	public final void onUnhandled(int type, Object rule, Object argument) {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onUnpause() {
	}

	/** 
	 * Applies the pending highlight and marks the line info as active.
	 */
	@Override
	protected final void onReset() {

		// The pending highlight is applied and the list rebuilt before the base reset.
		applyPendingHighlight(true);
		super.onReset();
		// Set after the base reset.
		bound = true;

		((LineProperty) SystemManager.getPropertyManager().getProperty(
				LineProperty.keyForIndex(lineNumber))).getLineInfo().setEnabled2(true);
	}

	/** 
	 * Cancels the refresh timer, marks the line info as inactive and empties
	 * the displayed list.
	 */
	@Override
	protected final void onSuspend() {

		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}

		// With keepPending false, a highlight that was never shown is lost on suspend.
		if (!this.keepPending) {
			this.pendingHighlight = "";
		}

		((LineProperty) SystemManager.getPropertyManager().getProperty(
				LineProperty.keyForIndex(lineNumber))).getLineInfo().setEnabled2(false);

		// An empty list is set so no stale call entries show; onReset rebuilds it.
		setList(new CallHandleArrayList());
		super.onSuspend();
	}

	/**
	 * Restart timeout for refreshing the call list
	 */
	final void restartTimeout() {

		// remaining part of the 10 second activity timeout
		long timeoutVal =
			10000L
			- (System.currentTimeMillis() - CallOverview
					.getLastActivityTime());

		// Elapsed activity beyond 10 s gives a 100 ms timer; for example, 3 s idle gives 7000 ms.
		if (timeoutVal <= 0) {
			timeoutVal = 100;
		}

		if (timeoutTimer != null) {
			timeoutTimer.schedule(timeoutVal, 1);
		} else {
			// The timer is created once on the line subscription and rescheduled after that.
			timeoutTimer = new SystemTimer(lineSubscription, timeoutVal,
					1, "LineModel");
		}
	}

	/**
	 * Call when the user activity ends (i.e. the input mode has been ended)
	 */
	@Override
	protected final void onDeferralEnd() {

		if (timeoutTimer != null) {
			// Each end of user activity pushes the refresh back by a full 10 s.
			timeoutTimer.schedule(10000L);
		}

		deferUserInteraction();
	}

	@Override
	protected final void onOpen(String call) {

		super.onOpen(call);

		// get the new call and display its state
		DialerEntry currentCall = getCallByName(call);

		// update status text
		setStatus(createStatus(currentCall.getStatusText()));

		// Assumes the opened call exists, otherwise currentCall is null.
		setDynamicFeatures(currentCall.getFeatures());

		onHighlightCall(call);
	}

	/**
	 * Passes the close event on to the subclass hook.
	 *
	 * @param oldState The previous call name by which the call was referred to
	 */
	@Override
	protected final void onClose(String oldState) {

		super.onClose(oldState);

		onCallRemoved(oldState);
	}

	/**
	 * Get the active call index
	 *
	 * @return The call index
	 */
	public final int getActiveCallIndex() {
		return activeCallIndex;
	}

	public final long getActiveCallSince() {
		return activeCallSince;
	}

	/**
	 * Constructs a unique name for an lineal object.
	 * 
	 * @param index
	 *          index to convert into the unique name
	 * 
	 * @return the unique lineal name
	 */
	public final static String lineName(int index) {
		return "Line-" + index; //$NON-NLS-1$
	}

	/**
	 * Constructs a unique name for a call object.
	 * 
	 * @param index
	 *          index to convert into the unique name
	 * 
	 * @return the unique call name
	 */
	protected final static String callName(int index) {
		return "Call-" + index; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return the state of the highlighted call
	 */
	@Override
	public final CallState getAgent() {

		CallState state = CallState.INACTIVE;

		// A null or empty childName gives INACTIVE, but an unknown name fails on the null call.
		if ((childName != null) && !childName.equals("")) { //$NON-NLS-1$
			state = CallState.fromValue(getCallByName(childName).getState());
		}

		return state;
	}

	/**
	 * Remove all calls of the line.
	 */
	private void clearCalls() {

		// Keys are copied first so the hashtable is not iterated while calls are removed.
		Object[] callNames = callsByName.keySet().toArray();

		for (int i = 0; i < callNames.length; i++) {
			removeCall((String) callNames[i]);
		}
	}

	/**
	 * Releases the call source of the call and disposes its entry.
	 *
	 * @param callName
	 */
	final void removeCall(String callName) {

		DialerEntry call = getCallByName(callName);

		if (call != null) {
			// The source is detached from the call data before the subscription is dropped.
			call.getCallData().removeSender(call.getCallSource());
			getApplicationProxy().unsubscribe(call.getCallSource());

			CallEditDisplay oldCall = findEntryByName(callName);
			oldCall.release();
		}
	}

	@Override
	protected void onDataChanged(Object oldState, int compStyle) {

		// Assumes a highlighted call exists.
		String call = getCallByName(childName).getText();

		statusText.setLength(0);
		statusText.append(call);
	}

	@Override
	protected void onTitleChanged(String display) {

		String call = getCallByName(childName).getText();

		statusText.setLength(0);
		statusText.append(call);

		// Only the first character of display is sent as a digit; an empty display throws.
		getCallByName(childName).getCallData().onKey(
				display.charAt(0));
	}

	/**
	 * Hightlite call as soon as there is a new list in place
	 *
	 * @param update Update with current pending highlight
	 */
	void applyPendingHighlight(boolean update) {

		if (update) {
			// The pending name is cleared once sent, so it is highlighted only once.
			if (!pendingHighlight.equals("")) //$NON-NLS-1$
			{
				notifyHighliteThisToView(pendingHighlight);
				pendingHighlight = ""; //$NON-NLS-1$
			}
		}

		refreshCallList();
	}

	public boolean isDialInputMode() {
		return this.inputModeProperty.isDirectDial();
	}


	//---------------------------------------------------------------------------
	// Finder methods both for ByFeature Identifiers and By other Indexes
	//---------------------------------------------------------------------------

	/**
	 * @param identifier
	 * @return the entry of the call or null
	 */
	protected final CallEditDisplay findEntryByFeature(CallIdentifier identifier) {
		return (CallEditDisplay) callsByName.get(callName(identifier.key));
	}

	/**
	 * @param name
	 * @return the entry of the call or null
	 */
	protected final CallEditDisplay findEntryByName(String name) {
		return (CallEditDisplay) callsByName.get(name);
	}

	//---------------------------------------------------------------------------
	// Getter methods both for ByFeature Identifiers and By other Indexes
	//---------------------------------------------------------------------------

	/**
	 * @param identifier
	 * @return the call or null
	 */
	protected final DialerEntry getCallByFeature(CallIdentifier identifier) {
		CallEditDisplay entry = findEntryByFeature(identifier);
		return entry != null ? (DialerEntry) entry.getFeature() : null;
	}

	/**
	 * @param name
	 * @return the call or null
	 */
	protected final DialerEntry getCallByName(String name) {
		CallEditDisplay entry = findEntryByName(name);
		return entry != null ? (DialerEntry) entry.getFeature() : null;
	}

	/**
	 * Hook for subclasses to react on line info events.
	 * 
	 * @param agentLine
	 */
	protected void onLineInfo(CallAgentItem agentLine) {}

	/**
	 * Hook for subclasses to react on call events.
	 * 
	 * @param identifier
	 * @param event
	 */
	protected void onCallEvent(CallIdentifier identifier, CallFeature2 event) {}

	/**
	 * Hook for subclasses to react on highlight call events.
	 *  
	 * @param name
	 */
	protected void onHighlightCall(String name) {}
	
	/**
	 * Hook for subclasses, called when a call is closed.
	 *  
	 * @param name
	 */
	protected void onCallRemoved(String name) {}	

	/**
	 * Test if the specified call is the current active call.
	 * 
	 *  @param identifier
	 *  @return true if the call is highlighted
	 */
	protected final boolean isActiveCall(CallIdentifier identifier) {
		// Throws if no call has ever been highlighted and childName is null.
		return childName.equals(callName(identifier.key));
	}

	/**
	 * @return the line number
	 */
	public int getLineNumber() {
		return lineNumber;
	}

}
