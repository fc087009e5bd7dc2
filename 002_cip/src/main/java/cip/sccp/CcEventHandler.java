/*
 * Receives decoded call-control events through CcEventListener and passes them on to the
 * subscription service, the call agent control and the SRST property reached through ccApi. Most
 * handlers depend on the button template in idPairs, which onIdPairList fills chunk by chunk.
 * findIndex looks up a (first, second) pair in that template, and the index it returns becomes the
 * instance handed to callAgentControl, so a line, speed-dial, feature, lamp or URI event is not
 * forwarded until a matching template entry exists. In the same way, onAppList fills appTypes, and
 * onCodecList reads appTypes through 1-based indexes to build the button arrays it stores in
 * LineButtonCache.
 */
package cip.sccp;

import cip.app.Feature;
import cip.app.AppState;
import cip.callagent.FeatureButton;
import cip.callagent.FeatureState;
import callagent.CallForwardType;
import cip.callagent.ModeState;
import cip.callagent.SwitchState;
import cip.config.ModelRestrictions;
import cip.logger.LogLevel;
import cip.props.LongProperty;
import cip.sink.BlfStates;
import cip.sink.SubscriptionEndpoint;
import cip.sink.TransactionId;

final class CcEventHandler implements CcEventListener {
	/**
	 * Every handler reports through this object: subscription service, call agent control,
	 * recovery task, SRST property, clock and registration flag.
	 */
	final CcApi ccApi;

	private String sessionId;
	private int sessionType;
	private int sessionFlags;
	private int sessionState;
	private String sessionUser;
	private String sessionDevice;


	/**
	 * Button template indexed by position as chunks arrive; positions no chunk has covered stay
	 * null.
	 */
	private IdPair[] idPairs;

	/**
	 * Application table written by onAppList at given offsets and read by onCodecList with 1-based
	 * indexes.
	 */
	private Feature[] appTypes;


	CcEventHandler(CcApi ccApi) {
		this.ccApi = ccApi;

		// Both tables start empty, so lookups return -1 and counts return 0 before the first chunk
		// arrives.
		idPairs = new IdPair[0];

		appTypes = new Feature[0];
	}

	/**
	 * The subscription keyed by featureId is marked unknown for count 0, refreshed for 3 and
	 * removed for 1, 2 and 4 to 6; any other count does nothing. An IllegalArgumentException from
	 * the service is logged and not rethrown.
	 */
	@Override
	public void onCountEvent(int featureId, int applicationId, int transactionId, int count) {
		try {
			switch (count) {
				case 0:
					ccApi.subscriptionService.updateState(SubscriptionEndpoint.instance, new TransactionId(featureId), BlfStates.unknownState);

					break;

				case 3:
					ccApi.subscriptionService.refreshSubscription(SubscriptionEndpoint.instance, new TransactionId(featureId));

					break;

				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
					ccApi.subscriptionService.removeSubscription(SubscriptionEndpoint.instance, new TransactionId(featureId));

					break;
			}
		}
		catch (IllegalArgumentException e) {
			if (SccpLog.isLoggable(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?", e.getMessage() + e.toString());
			}
		}
	}

	/**
	 * Maps status codes 0 to 3 to BLF states and updates the subscription keyed by featureId; 2
	 * and 3 both become busy. Any other code is logged and returns before the subscription is
	 * touched.
	 */
	@Override
	public void onTextEvent(int featureId, int applicationId, int feature, String text) {
		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "blfNotification() transactionId=" + featureId + " featureId=" + applicationId + " status=" + feature + " text=" + text);
		}

		try {
			AppState status;

			switch (feature) {
				case 0:
					status = BlfStates.unknownState;

					break;

				case 1:
					status = BlfStates.idleState;

					break;

				case 2:
					status = BlfStates.busyState;

					break;

				case 3:
					status = BlfStates.busyState;

					break;

				default:
					if (SccpLog.isLoggable(LogLevel.ERROR)) {
						SccpLog.logger.error(getClass().getName(), "?", "Unknown status from the BLF/SNF: " + feature);
					}

					return;
			}

			ccApi.subscriptionService.updateState(SubscriptionEndpoint.instance, new TransactionId(featureId), status);
		}
		catch (IllegalArgumentException e) {
			if (SccpLog.isLoggable(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?", e.getMessage() + e.toString());
			}
		}
	}

	/**
	 * Counts template entries among the first lastLine positions whose second value is 9 or 23,
	 * the two types onCallDetails accepts as lines. The scan stops at the template length: a
	 * template of 5 entries with lastLine 8 checks only indexes 0 to 4.
	 */
	public int countAvailableLines(int lastLine) {
		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "available lines, last line = " + lastLine + "        ");
		}

		int availableLines = 0;

		for (int i = 0; i < lastLine; ++i) {
			if (i == idPairs.length) {
				break;
			}

			if (idPairs[i] != null && (idPairs[i].second == 9 || idPairs[i].second == 23)) {
				++availableLines;
			}
		}

		return availableLines;
	}

	/**
	 * Copies one chunk of applicationTypes into appTypes at offset applicationId; i is the
	 * announced total. The table grows to i and keeps earlier entries, so chunks may arrive in any
	 * order.
	 */
	@Override
	public void onAppList(int applicationId, int i, Feature[] applicationTypes) {
		if (appTypes.length < i) {
			Feature[] newAppTypes = new Feature[i];

			if (appTypes.length > 0) {
				System.arraycopy(appTypes, 0, newAppTypes, 0, appTypes.length);
			}

			appTypes = newAppTypes;
		}

		// Subtracting instead of adding position and count avoids int overflow. For example, total
		// 10 at position 8 with 3 entries fails because 3 > 10 - 8, and nothing is copied.
		if (applicationId < 0 || applicationTypes.length > appTypes.length - applicationId) {
			if (SccpLog.isLoggable(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?", "Invalid application list range: position=" + applicationId + " count=" + applicationTypes.length + " total=" + i);
			}

			return;
		}

		System.arraycopy(applicationTypes, 0, appTypes, applicationId, applicationTypes.length);
	}

	/**
	 * For each list, turns its byte indexes into references from appTypes and stores the resulting
	 * array in LineButtonCache under key featureId + i. The help index is set on the object held
	 * in appTypes, so a later list that uses the same index overwrites it.
	 */
	@Override
	public void onCodecList(int featureId, int transactionId, PairedArrays[] codecLists) {
		for (int i = 0; i < codecLists.length; ++i) {
			byte[] buttonIds = codecLists[i].bytes;
			short[] helpIds = codecLists[i].shorts;
			Feature[] buttons = new Feature[buttonIds.length];

			for (int j = 0; j < buttonIds.length; ++j) {
				// A byte above 127 reads as a negative number and ends up as an empty slot, the
				// same as index 0 or an index past the table.
				int k = buttonIds[j];
				Feature button = null;

				// indexes are 1-based, 0 leaves the slot empty
				if (--k >= 0 && k < appTypes.length && appTypes[k] != null) {
					button = appTypes[k];

					if (j < helpIds.length) {
						button.setHelpIndex(helpIds[j]);
					}
				}

				buttons[j] = button;
			}

			LineButtonCache.getInstance().store(featureId + i, transactionId, buttons);
		}
	}

	/**
	 * Adds the line as callType 1 when the template holds (line, 9). Failing that, it adds it as
	 * callType 2 when the template holds (line, 23). In both cases shortname or number must be
	 * non-empty.
	 */
	@Override
	public void onCallDetails(int line, String shortname, String longname, String number, boolean charge, boolean roam, boolean mwi, boolean missed, int unreadVm) {
		int callType = -1;

		int instance = findIndex(line, 9);

		if (instance != -1) {
			callType = 1;
		}
		else {
			instance = findIndex(line, 23);

			if (instance != -1) {
				callType = 2;
			}
		}

		if (callType != -1 && (!shortname.equals("") || !number.equals(""))) {
			ccApi.callAgentControl.addLine(line, instance, longname, shortname, number, charge, roam, mwi, missed, true, callType);
		}

		// The SRST copy is updated whenever the recovery status is 0, even when no template entry
		// matched.
		if (ccApi.recoveryTask.getStatusCode() == 0) {
			ccApi.srstProperty.updateLine(line, shortname, longname, number, unreadVm);
		}
	}

	/**
	 * Forwards the speed dial only when the template holds (line, 2) and event is non-empty; the
	 * SRST copy follows the same status-0 rule as onCallDetails.
	 */
	@Override
	public void onNamedEvent(int line, String event, String data) {
		int instance = findIndex(line, 2);

		if (instance != -1 && !event.equals("")) {
			ccApi.callAgentControl.setSpeedDial(line, instance, event, data);
		}

		if (ccApi.recoveryTask.getStatusCode() == 0) {
			ccApi.srstProperty.updateSpeedDial(line, event, data);
		}
	}

	/**
	 * Derives a button class and state from the feature code in transactionId and from status. The
	 * result goes to setDynamicFeature only when the template holds (featureId, transactionId) and
	 * the label is non-empty. A code that matches no case is still forwarded when found, with
	 * buttonClass -1 and state OFF.
	 */
	@Override
	public void onTimedEvent(int featureId, int applicationId, int transactionId, String description, int status) {
		int instance = -1;
		AppState buttonType = FeatureButton.OFF;
		int infoClass = 0;
		int infoMember = 0;
		int buttonClass = -1;

		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "FeatureStat: instance=" + featureId + " applicationId=" + applicationId + " featureId=" + transactionId + " label=" + description + " state=" + status);
		}

		instance = findIndex(featureId, transactionId);

		switch (transactionId) {
			case 21:
				buttonType = BlfStates.unknownState;
				buttonClass = FeatureButton.TYPE_BLF;

				// A status outside 0 to 4 keeps the unknown state set above.
				switch (status) {
					case 0:
						buttonType = BlfStates.unknownState;

						break;

					case 1:
						buttonType = BlfStates.idleState;

						break;

					case 2:
						buttonType = BlfStates.busyState;

						break;

					case 3:
						buttonType = BlfStates.busyState;

						break;

					case 4:
						buttonType = BlfStates.dndState;

						break;
				}
				break;

			case 19:
			case 130:
				buttonClass = FeatureButton.TYPE_TOGGLE;
				// Status 1 means on; every other value means off.
				buttonType = (status == 1 ? FeatureButton.ON : FeatureButton.OFF);
				break;

			case 3:
			case 4:
			case 5:
			case 123:
			case 125:
			case 126:
			case 127:
			case 128:
			case 129:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
			case 137:
			case 138:
			case 1:
			case 27:
				buttonClass = FeatureButton.TYPE_FEATURE;

				// Only codes 3, 4, 125 and 129 get their own state; the rest of this group share
				// DEFAULT.
				switch (transactionId) {
					case 3:
						buttonType = FeatureState.FEATURE_3;
						break;

					case 4:
						buttonType = FeatureState.FEATURE_4;
						break;

					case 125:
						buttonType = FeatureState.FEATURE_125;
						break;

					case 129:
						buttonType = FeatureState.FEATURE_129;
						break;

					default:
						buttonType = FeatureState.DEFAULT;
				}

				break;

			case 22:
				buttonType = SwitchState.OFF;
				buttonClass = FeatureButton.TYPE_SWITCH;

				// Any status other than 0 or 1 leaves the switch off.
				if (status == 0) {
					buttonType = SwitchState.OFF;
				}else if (status == 1) {
					buttonType = SwitchState.ON;
				}

				break;

			case 139:
				buttonClass = FeatureButton.TYPE_STATUS_TOGGLE;
				buttonType = (status == 1 ? FeatureButton.ON : FeatureButton.OFF);
				break;

			case 38:
				buttonClass = FeatureButton.TYPE_INDICATOR;

				// status packs three fields: bits 0-3, bits 8-11 and bits 16-19
				int mwi = status & 0xF;
				int capacity = status & 0xF00;
				int status_ = status & 0xF0000;

				// Example: status 0x10203 gives status_ 65536 (ON), mwi 3 so infoClass 3, and
				// capacity 0x200 = 512 so infoMember 2; 131072 selects blink.
				switch (status_) {
					case 65536:
						buttonType = FeatureButton.INDICATOR_ON;
						break;
					case 131072:
						buttonType = FeatureButton.INDICATOR_BLINK;
						break;
					default:
						buttonType = FeatureButton.INDICATOR_OFF;
				}

				// mwi values 0 and 8 to 15 leave infoClass at 0.
				switch (mwi) {
					case 1:
						infoClass = 1;
						break;
					case 2:
						infoClass = 2;
						break;
					case 3:
						infoClass = 3;
						break;
					case 4:
						infoClass = 4;
						break;
					case 5:
						infoClass = 5;
						break;
					case 6:
						infoClass = 6;
						break;
					case 7:
						infoClass = 7;
						break;
				}

				// A capacity of 0, or 1024 and above, leaves infoMember at 0.
				switch (capacity) {
					case 256:
						infoMember = 1;
						break;

					case 512:
						infoMember = 2;
						break;
					case 768:
						infoMember = 3;
						break;
				}
				break;
		}

		if (instance != -1 && !description.equals("")) {
			ccApi.callAgentControl.setDynamicFeature(featureId, instance, description, applicationId, buttonClass, buttonType, infoClass, infoMember, transactionId);
		}
	}

	/**
	 * Mode codes 192 to 198 map to ModeState constants and set call attributes when the template
	 * holds (transactionId, modeType); other codes make no call. onIdPairList calls this after its
	 * array copy, so the lookup finds the entry that was just stored.
	 */
	public void onLampEvent(int transactionId, int modeType) {
		int applicationId = findIndex(transactionId, modeType);
		AppState buttonId = null;

		switch (modeType) {
			case 193:
				buttonId = ModeState.MODE_193;
				break;

			case 194:
				buttonId = ModeState.MODE_194;
				break;

			case 192:
				buttonId = ModeState.MODE_192;
				break;

			case 195:
				buttonId = ModeState.MODE_195;
				break;

			case 196:
				buttonId = ModeState.MODE_196;
				break;

			case 198:
				buttonId = ModeState.MODE_198;
				break;

			case 197:
				buttonId = ModeState.MODE_197;
				break;
		}

		if (applicationId != -1 && buttonId != null) {
			ccApi.callAgentControl.setCallAttributes(transactionId, applicationId, modeType, buttonId);
		}
	}

	/**
	 * Forwards the URI only when the template holds (line, 20) and data is non-empty; unlike the
	 * line and speed-dial handlers, it never updates SRST.
	 */
	@Override
	public void onRemovedEvent(int line, String event, String data) {
		int instance = findIndex(line, 20);

		if (instance != -1 && !data.equals("")) {
			ccApi.callAgentControl.setUri(line, instance, event, data);
		}
	}

	/**
	 * Linear search that skips null gaps and returns the first position whose pair equals (line,
	 * button), or -1 if none does. When pairs repeat, the lowest position wins.
	 */
	private int findIndex(int line, int button) {
		for (int i = 0; i < idPairs.length; ++i) {
			if (idPairs[i] != null && idPairs[i].first == line && idPairs[i].second == button) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void onSessionEvent(String id, int type, int flags, int state, String user, String device) {

		sessionId = id;
		sessionType = type;
		sessionFlags = flags;
		sessionState = state;
		sessionUser = user;
		sessionDevice = device;
	}

	/**
	 * Handles one template chunk in this order: copy it at position, mirror it into SRST while the
	 * recovery status is 0, record the connect time, notify the call agent for each entry, then
	 * mark the device registered and in service. A length larger than the current size allocates a
	 * fresh empty array, so entries already held survive only while the total does not grow.
	 */
	@Override
	public void onIdPairList(int position, int length, IdPair[] pairs) {
		int status = 0;
		if (idPairs.length < length) {
			idPairs = new IdPair[length];
		}

		// The early return also skips the connect time, the notifications and inService.
		if (position < 0 || pairs.length > idPairs.length - position) {
			if (SccpLog.isLoggable(LogLevel.ERROR)) {
				SccpLog.logger.error(getClass().getName(), "?", "Invalid button template range: position=" + position + " count=" + pairs.length + " total=" + length);
			}

			return;
		}

		System.arraycopy(pairs, 0, idPairs, position, pairs.length);

		if (ccApi.recoveryTask != null && ccApi.recoveryTask.getStatusCode() == 0) {
			// Position 0 starts a new SRST snapshot, and the chunk that reaches the total commits
			// it. For example, a total of 12 sent as two chunks of 6 resets at position 0 and
			// commits at 6, because 6 + 6 >= 12.
			if (position == 0) {
				ccApi.srstProperty.reset();
			}

			ccApi.srstProperty.addEntry(position, pairs.length, length, pairs);

			if (position + pairs.length >= length) {
				ccApi.srstProperty.commit();
			}
		}

		ccApi.setConnectedTime(System.currentTimeMillis());

		for (int i = 0; i < pairs.length; ++i) {
			// status becomes 1 only when the model restricts the type; the warning below is based
			// on it.
			status = 0;

			switch (pairs[i].second) {
				// Types 0 and 255 are skipped without a log entry.
				case 0:
				case 255:

					break;

				case 1:
					if (!ModelRestrictions.restrictsButtonType1()) {
						ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);
					}else {
						status = 1;
					}

					break;

				case 2:
					// Type 2 removes the line instead of notifying a change.
					ccApi.callAgentControl.removeLine(pairs[i].first);

					break;

				case 3:
					if (!ModelRestrictions.restrictsButtonType3()) {
						ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);
					}else {
						status = 1;
					}

					break;

				case 4:
					if (!ModelRestrictions.restrictsButtonType4()) {
						ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);
					}else {
						status = 1;
					}

					break;

				case 5:
				case 27:
				case 123:
				case 125:
				case 126:
				case 127:
				case 128:
				case 129:
				case 131:
				case 132:
				case 133:
				case 134:
				case 135:
				case 136:
				case 137:
				case 138:
				case 139:
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);

					break;

				case 9:
					// Type 9 sends a false notification followed by a true one, in that order.
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, true);

					break;

				case 19:
				case 22:
				case 38:
				case 130:
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);

					break;

				case 20:
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, true);

					break;

				case 21:
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, true);

					break;

				case 23:
					ccApi.callAgentControl.changeLineNotify(pairs[i].first, false);

					break;

				case 192:
				case 193:
				case 194:
				case 195:
				case 196:
				case 197:
					if (!ModelRestrictions.restrictsButtonTypes192To197()) {
						onLampEvent(pairs[i].first, pairs[i].second);
					}else {
						status = 1;
					}
					break;

				case 198:
					if (!ModelRestrictions.restrictsButtonType198()) {
						onLampEvent(pairs[i].first, pairs[i].second);
					}else {
						status = 1;
					}
					break;

				default:
					if (SccpLog.isLoggable(LogLevel.ERROR)) {
						SccpLog.logger.error(getClass().getName(), "?", "Unknown?? button in template. Button=" + pairs[i].second + " inst=" + pairs[i].first);
					}

					break;
			}

			if (status != 0) {

				if (SccpLog.isLoggable(LogLevel.WARN)) {
					SccpLog.logger.warn(getClass().getName(), "?", "Button not allowed on this phone model, button=" + pairs[i].second + " inst=" + pairs[i].first);
				}
			}
		}

		// The flag is set only while it is still false, but inService runs after every accepted
		// chunk, not only the last.
		if (!ccApi.fullyRegistered.getValue()) {
			ccApi.fullyRegistered.setValue(true);
		}

		ccApi.callAgentControl.inService();
	}

	/**
	 * Sets three forward targets for field. Each flag chooses between its paired string and an
	 * empty string: shortname picks longname for forward-all, number picks charge for busy, and
	 * roam picks mwi for no-answer.
	 */
	@Override
	public void onFlaggedEvent(boolean line, int field, boolean shortname, String longname, boolean number, String charge, boolean roam, String mwi) {

		ccApi.callAgentControl.setForward(field, CallForwardType.FORWARD_ALL, shortname ? longname : "");
		ccApi.callAgentControl.setForward(field, CallForwardType.FORWARD_BUSY, number ? charge : "");
		ccApi.callAgentControl.setForward(field, CallForwardType.FORWARD_NO_ANS, roam ? mwi : "");
	}

	/**
	 * A non-zero epochTime sets the device clock; a zero value leaves the clock alone and only
	 * logs the broken-down fields at debug level.
	 */
	@Override
	public void onMetricsEvent(int date, int month, int day, int hour, int minute, int second, int milliSecond, long epochTime) {

		if (epochTime != 0) {
			// keep the connected duration unchanged across the clock update
			long connectedTime = System.currentTimeMillis() - ((LongProperty) LongProperty.getProperty("device.status.connectedtime")).getValue();
			// Example: connected 60000 ms ago; after the clock changes, the stored time becomes
			// the new current time minus 60000.
			ccApi.timeDate.setTime(epochTime);
			((LongProperty) LongProperty.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis() - connectedTime);

		}else if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "SystemEpoch is ZERO! " + "Year: " + date + " Month: " + month + " Day: " + day + " Hour: " + hour + " Minute: " + minute + " Second: " + second + " Milli: " + milliSecond);
		}
	}
}
