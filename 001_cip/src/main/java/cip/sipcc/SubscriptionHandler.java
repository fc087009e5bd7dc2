package cip.sipcc;

import callagent.CallAgentKeys;
import callagent.CallAgentLineItem;
import callagent.CallAgentListener2;
import cip.cfg.ConfigLimits;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sink.BlfStates;
import cip.sink.SubscriberInfo;
import cip.sink.SubscriptionEndpoint;
import cip.sink.SubscriptionListener;
import cip.sink.SubscriptionManagerService;
import cip.sink.SubscriptionTiming;
import cip.sink.TransactionId;
import cip.sys.SystemManager;

public class SubscriptionHandler implements SubscriptionListener {
	
	private SubscriptionManagerService subscribeService;
	private CallAgentListener2 mgmtSink;
	/**
	 * Holds the subscription id of each configured line at index line-1 so unavailable can release
	 * it. The array is sized by getMaxHeldCalls, which is also the upper bound of both line loops.
	 */
	private TransactionId transactionIds[] = new TransactionId[ConfigLimits.getMaxHeldCalls()];
	
	/**
	 * Also stores the sink that NotifyStatus uses for line key updates.
	 */
	public void Register(CallAgentListener2 ui) {

        // Obtain and initialize the subscription service.
        subscribeService = (SubscriptionManagerService)SystemManager.getService(
                SubscriptionManagerService.class).getInterface(SubscriptionManagerService.class);
        subscribeService.setSubscriptionListener(this);
        // Remember the sink for line BLF updates.
		mgmtSink = ui;
	}
	
    /**
     * Only detaches the listener; mgmtSink and any stored ids stay as they are.
     */
    public void Unregister() {
        // Turn off subscription service listening.
        subscribeService.setSubscriptionListener(null);
    }

	
	public void available() {
		// Start the subscription service.
		subscribeService.onAvailable();
		
        // Subscribe the lines configured with a DPARK or speed-dial BLF feature.

        PropertyManagerServices propManager = SystemManager.getPropertyManager();
        StringProperty nameProp;
        try {
            nameProp = (StringProperty)
                propManager.getProperty("device.settings.config.sipprofile.sipline1.name");
        }
        catch (NoSuchPropertyException e) {
            return;
        }
        if (nameProp == null) {
            return;
        }

        // Loop through all statically configured lines, looking for BLF
        // configuration.

        for (int line = ConfigLimits.getMaxConferenceParties(); line <= ConfigLimits.getMaxHeldCalls(); line++) {
            // Each line from getMaxConferenceParties to getMaxHeldCalls is handled on its own.
            // Index line-1 stays inside the array only if the lower bound is at least 1.
            StringProperty contactProp;
            IntegerProperty featureIdProp;
            try {
                featureIdProp = (IntegerProperty)
                    propManager.getProperty("device.settings.config.sipprofile.sipline" +
                            line + ".featureid");
            }
            catch (NoSuchPropertyException e) {
                // A line with no featureid property is skipped and the scan goes on.
                continue;
            }
            if (featureIdProp == null)
                // The line has no feature id.
                continue;

            // Only feature ids 22 and 21 subscribe; any other id leaves the line alone.
            switch (featureIdProp.getValue()) {
                case 22: // DPARK BLF
                    // Subscribe self to the contact property user info.
                    try {
                        contactProp = (StringProperty)
                            propManager.getProperty("device.settings.config.sipprofile.sipline"
                                    + line + ".contact");
                    }
                    catch (NoSuchPropertyException e) {
                        // A missing contact property ends available entirely, so later lines in
                        // the range are not subscribed.
                        return;
                    }
                    if (contactProp == null)
                        break;
                    // The new id is stored before the native call so unavailable can release it.
                    // Expiry is Integer.MAX_VALUE, and the line number is passed where subscribe
                    // passes 0.
                    TransactionId subId = TransactionId.create();
                    transactionIds[line -1] = subId;
                    NativeCC.ccBLFSubscribe(subId.getId(), Integer.MAX_VALUE,    // Expires
                            nameProp.getValue(),                            // Subscriber
                            contactProp.getValue(),                        // Subscribee
                            line);                                            // Keep the line

                    SipccLog.logger.debug("SubscriptionHandler.available()",
                            "case=", "FEATURE_DPARK_BLF");
                    break;

                case 21: // Speed-dial BLF
                    // Get the speeddial target.
                    try {
                        contactProp = (StringProperty)
                            propManager.getProperty("device.settings.config.sipprofile.sipline"
                                    + line + ".speeddialnumber");
                    }
                    catch (NoSuchPropertyException e) {
                        return;
                    }
                    if (contactProp == null)
                        break;
                    // Same steps as the DPARK case, but the subscribee is the speeddialnumber
                    // property and no debug line is logged.
                    subId = TransactionId.create();
                    transactionIds[line -1] = subId;
                    NativeCC.ccBLFSubscribe(subId.getId(), Integer.MAX_VALUE,    // Expires
                            nameProp.getValue(),                            // Subscriber
                            contactProp.getValue(),                        // Subscribee
                            line);
                    break;
            }
        }
	}
	
	/**
	 * Releases only the ids stored by available; subscriptions made through subscribe are covered
	 * by ccBLFUnsubscribeAll.
	 */
	public void unavailable() {
		// Stop the subscription service.
		subscribeService.onUnavailable();

        // Cancel any configured line BLF subscriptions.
        for (int line = ConfigLimits.getMaxConferenceParties(); line <= ConfigLimits.getMaxHeldCalls(); line++) {
            if (transactionIds[line -1] != null){
                transactionIds[line -1].release();
                transactionIds[line -1] = null;            	
            }
        }

        // Cancel any other BLF subscriptions.
        NativeCC.ccBLFUnsubscribeAll();
	}
	
	@Override
	public void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId,
            SubscriptionTiming timing) {
		
        int subId = transactionId.getId();

		if (endpoint == SubscriptionEndpoint.instance) {
			SubscriberInfo subscriberInfo = (SubscriberInfo)timing;
			
            // An empty subscribee makes the request a silent no-op: nothing is sent and nothing is
            // reported back.
            if (subscriberInfo.subscribee.length() == 0) {
                // Nothing to subscribe to without a subscribee.
            }
            else if (subscriberInfo.subscriber.length() == 0) {
                // Include the configured subscriber name
                PropertyManagerServices propManager = SystemManager.getPropertyManager();
                StringProperty nameProp;
                try {
                    nameProp = (StringProperty)
                    propManager.getProperty(
                        "device.settings.config.sipprofile.sipline1.name");
                }
                catch (NoSuchPropertyException e) {
                    return;
                }
                if (nameProp == null) {
                    return;
                }

                NativeCC.ccBLFSubscribe(subId, subscriberInfo.expires, nameProp.getValue(),
                        subscriberInfo.subscribee, 0);
            }
            else {
                NativeCC.ccBLFSubscribe(subId, subscriberInfo.expires, subscriberInfo.subscriber,
                        subscriberInfo.subscribee, 0);
            }
		}
	}
	
	@Override
	public void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId) {
		
		// Other endpoints are ignored; the id is passed through unchanged.
		if (endpoint == SubscriptionEndpoint.instance) {
            NativeCC.ccBLFUnsubscribe(transactionId.getId());						
        }
	}

    // Notifies the state of a subscription.
    public void NotifyStatus(int subId, int status, SubscriptionEndpoint endpoint, int line) {
        if (endpoint != SubscriptionEndpoint.instance)
            return;

        try {
            TransactionId transactionId = new TransactionId(subId);
            if (line == 0) {
                // Statuses 0, 1, 2 and 5 set a BLF state. 3 refreshes the subscription and 4
                // removes it. Any other value changes nothing.
                switch (status) {
                    case 0: // Busy
                        subscribeService.updateState(endpoint, transactionId, BlfStates.busyState);
                        break;
                    case 1: // DND
                        subscribeService.updateState(endpoint, transactionId, BlfStates.dndState);
                        break;
                    case 2: // Unknown
                        subscribeService.updateState(endpoint, transactionId,
                                BlfStates.unknownState);
                        break;
                    case 3: // Active
                        subscribeService.refreshSubscription(endpoint, transactionId);
                        break;
                    case 4: // Ended
                        subscribeService.removeSubscription(endpoint, transactionId);
                        break;
                    case 5: // Idle
                        subscribeService.updateState(endpoint, transactionId, BlfStates.idleState);
                }
            }
            else {
    
                // Look up the line label and feature id.
                IntegerProperty featureIdProp = null;
                PropertyManagerServices propManager = SystemManager.getPropertyManager();
                StringProperty labelProp;
                try {
                    labelProp = (StringProperty)
                        propManager.getProperty(
                            "device.settings.config.sipprofile.sipline" +
                                    line + ".featurelabel");
    
                    // Determine whether this is special BLF or DPARK target
                    featureIdProp = (IntegerProperty)
                        propManager.getProperty(
                            "device.settings.config.sipprofile.sipline" +
                                    line + ".featureid");
                }
                catch (NoSuchPropertyException e) {
                    return;
                }
    
                // A line without a label gets no key update.
                if (labelProp == null)
                    return;
                else if (featureIdProp.getValue() == 21) {
                    // For speed-dial BLF, statuses 1, 2 and 5 have their own state and every other
                    // code, including 0 and 3, is shown as busy; the key stays a speed dial.
                    switch (status) {
                        case 1:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.SPEED_DIAL_KEY.intValue(),
                                    BlfStates.dndState, 0, 0,
                                    21);    // DND
                            break;
    
                        case 2:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.SPEED_DIAL_KEY.intValue(),
                                    BlfStates.unknownState, 0, 0,
                                    21);  // Unknown
                            break;
    
                        case 5:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.SPEED_DIAL_KEY.intValue(),
                                    BlfStates.idleState, 0, 0,
                                    21);  // Idle
                            break;
    
                        default:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.SPEED_DIAL_KEY.intValue(),
                                    BlfStates.busyState, 0, 0,
                                    21);            // busystate
                            break;
                    }
                }
                else if (featureIdProp.getValue() == 22) {
                    // For a DPARK line, status 1 turns the key into a call key and 2 into a line
                    // key, both with the default line item type. Any other status leaves the key
                    // unchanged.
                    switch (status) {
                        case 1:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.defaultValue.intValue(),
                                    CallAgentKeys.CALL_KEY, 0, 0,
                                    22);            // Call key
                            break;
    
                        case 2:
                            mgmtSink.setDynamicFeature(line, line-1, labelProp.getValue(), 0,
                                    CallAgentLineItem.defaultValue.intValue(),
                                    CallAgentKeys.LINE_KEY, 0, 0,
                                    22);            // Line key
                            break;
                    }
                }
                else {
                    // A configured feature id other than 21 or 22 is only logged.
                    SipccLog.logger.error(getClass().getName(),
                        "NotifyStatus()",
                        "Unknown FeatureID value=" + featureIdProp.getValue() );
                }            	
            }
        } catch(Exception e) {
            SipccLog.logger.debug(getClass().getName(), " ",
                "Exception occured in NotifyStatus: "+e);
        }
    }
}
