/*
 * Keeps a table of active subscriptions keyed by transaction id and relays them to a single
 * subscription listener only while the manager is marked available. Requesters call subscribe and
 * unsubscribe; refreshSubscription, removeSubscription and updateState report to each entry's
 * stored responder. onAvailable sends every stored entry to the listener, onUnavailable sends
 * onStateReset to every responder, and each acts only when the flag changes. onPreload creates the
 * queued handlers that getInterface returns.
 */
package cip.sink;

import cip.app.AppState;
import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

import java.util.Enumeration;
import java.util.Hashtable;

/**
Subscription management service.  It keeps a list of active subscriptions and relays them to the
subscription listener when it becomes available.
*/
public final class SubscriptionManager extends SystemModule
  implements SubscriptionRequests, SubscriptionManagerService, ServiceLocator
{
    /**
     * Queued handlers created in onPreload, so callers that go through getInterface reach this
     * manager through the queue.
     */
    private SubscriptionRequests subscriptionRequests;
    private SubscriptionManagerService managerService;
    private SubscriptionListener subscriber;

    /**
     * Maps TransactionId to SubscriptionEntry; TransactionId equality and hashCode use the numeric
     * id, so an id rebuilt from the same number finds the entry.
     */
    private final Hashtable activeSubscriptions = new Hashtable();

    /**
     * Starts false, so subscriptions made before onAvailable are only stored and are sent to the
     * listener when it is called.
     */
    private boolean available = false;

    /**
     * Registers the message handlers and the services of this manager with the system.
     */
    public boolean onPreload()
    {
	// Without a queue manager both handler fields stay null, and getInterface then returns null.
	if (getQueueManager() != null)
	{
	    subscriptionRequests = (SubscriptionRequests) getQueueManager().registerHandler(
	      new RequestSink(this), SubscriptionRequests.requestFamily);
	    managerService = (SubscriptionManagerService) getQueueManager().registerHandler(
	      new ManagerSink(this), SubscriptionManagerService.managerFamily);
	}

	// This object is registered as the locator, so lookups call getInterface to get the queued
	// handler.
	SystemManager.registerService(SubscriptionRequests.class, this);
	SystemManager.registerService(SubscriptionManagerService.class, this);

	return super.onPreload();
    }

    /**
     * Adds listener to initialize log level.
     */
    public boolean onLoad()
    {	
	SubscriptionLog.loggerService.addLevelListener(SubscriptionLog.snfLogDescriptor,
					SubscriptionLog.snfLogListener);
	return super.onLoad();
    }


    /**
     * Unregisters itself from the system and drops all subscriptions.
     */
    public void onUnload()
    {
	// Uses the same null check as onPreload before unregistering the handlers it created.
	if (getQueueManager() != null)
	{
	    getQueueManager().unregisterHandler((MessageHandler) subscriptionRequests);
	    getQueueManager().unregisterHandler((MessageHandler) managerService);
	}

	SystemManager.unregisterService(SubscriptionRequests.class);
	SystemManager.unregisterService(SubscriptionManagerService.class);

	// Release all transaction ids
	TransactionId.releaseAll();
	// Entries are dropped without notifying the listener or responders.
	activeSubscriptions.clear();
// Remove listeners associated with this manager
	SubscriptionLog.loggerService.removeLevelListener(SubscriptionLog.snfLogDescriptor);
	super.onUnload();
    }

    /**
     * Returns the <i>Service</i> implementation associated to the given <I>type</I>. If the given
     * <i>type</i> is not supported, the method returns <i>null</i>.
     *
     * @param type the requested service type
     */
    public Service getInterface(Class type)
    {
	Service service = null;

	if (type != null)
	{
	    if (type.equals(SubscriptionRequests.class))
	    {
		service = subscriptionRequests;
	    }
	    else if (type.equals(SubscriptionManagerService.class))
	    {
		service = managerService;
	    }
	}

	return service;
    }

    /**
     * @throws IllegalArgumentException if a null parameter is passed in or the transaction id is already in use
     */
    public void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId, SubscriptionTiming timing,
      SubscriptionResponder responder)
    {
	// The responder is required because later refresh, remove and state reports go only to it.
	if ((transactionId == null) || (endpoint == null) || (timing == null) || (responder == null))
	    throw new IllegalArgumentException("Null passed in");

	// A duplicate id is rejected before any relay, so this method never sends the listener an id
	// it already holds.
	if (activeSubscriptions.get(transactionId) != null)
	    throw new IllegalArgumentException("Transaction ID already in use");

	// If the listener is missing or unavailable the entry is still stored below, and onAvailable
	// sends it later.
	if ((subscriber != null) && available)
	{
	    subscriber.subscribe(endpoint, transactionId, timing);
	}

	activeSubscriptions.put(transactionId, new SubscriptionEntry(this, responder, timing, transactionId, endpoint));

	if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
	    SubscriptionLog.logger.logInfo(getClass().getName(), "?", "Subscription: " + transactionId.getId()
	      + " Subscribee: " + ((SubscriberInfo) timing).subscribee + " Subscriber" + ((SubscriberInfo) timing).subscriber);
    }

    /**
     * @throws IllegalArgumentException if a null parameter is passed in
     */
    public void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId, SubscriptionResponder responder)
    {
	if ((transactionId == null) || (endpoint == null))
	    throw new IllegalArgumentException("Null data passed in");

	// Only a known id reaches the listener; an unknown one is logged at WARN and the table is left
	// unchanged.
	if (activeSubscriptions.get(transactionId) != null)
	{
	    if ((subscriber != null) && available)
	    {
		subscriber.unsubscribe(endpoint, transactionId);
	    }

	    activeSubscriptions.remove(transactionId);
	}
	else if (SubscriptionLog.isLoggable(LogLevel.WARN))
	{
	    SubscriptionLog.logger.logError(getClass().getName(), "?", "Unsubscribe: transaction id was not in use: "
	      + transactionId.getId());
	}

	if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
	    SubscriptionLog.logger.logInfo(getClass().getName(), "?", "UnSubscription: " + transactionId.getId()
	      + " " + activeSubscriptions.size());
    }

    /**
     * Replaces any earlier listener without sending it the existing subscriptions; null stops
     * relaying.
     */
    public void setSubscriptionListener(SubscriptionListener listener)
    {
	subscriber = listener;
    }

    public void refreshSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	if ((transactionId == null) || (endpoint == null))
	    throw new IllegalArgumentException("");

	SubscriptionEntry entry = null;
	Object obj;

	// Sends the stored timing to the listener when available, and always tells the responder that
	// its state was reset.
	if ((obj = activeSubscriptions.get(transactionId)) != null)
	{
	    if ((subscriber != null) && available)
	    {
		subscriber.subscribe(endpoint, transactionId, ((SubscriptionEntry) obj).subscriberInfo);
	    }

	    ((SubscriptionEntry) obj).responder.onStateReset(endpoint, transactionId);
	}
    }

    public void removeSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	if ((transactionId == null) || (endpoint == null))
	    throw new IllegalArgumentException("");

	Object obj;

	// Unlike unsubscribe, this notifies the responder but not the listener before removing the
	// entry.
	if ((obj = activeSubscriptions.get(transactionId)) != null)
	{
	    ((SubscriptionEntry) obj).responder.onTerminated(endpoint, transactionId);
	    activeSubscriptions.remove(transactionId);
	}
    }

    public void updateState(SubscriptionEndpoint endpoint, TransactionId transactionId, AppState state)
    {
	if ((transactionId == null) || (endpoint == null))
	    throw new IllegalArgumentException("");

	Object obj;

	// Unknown ids are ignored, and the state is passed to the responder as given.
	if ((obj = activeSubscriptions.get(transactionId)) != null)
	{
	    ((SubscriptionEntry) obj).responder.onStateChanged(endpoint, transactionId, state);
	}
    }

    public void onAvailable()
    {
	if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
	    SubscriptionLog.logger.logInfo(getClass().getName(), "?", "We are now available");

	// Repeated calls do nothing; entries are sent only when the flag changes from false to true.
	if (!available)
	{
	    available = true;

	    Enumeration e = activeSubscriptions.elements();

	    while (e.hasMoreElements())
	    {
		SubscriptionEntry entry = ((SubscriptionEntry) e.nextElement());

		// With no listener set the flag still changes, so entries are not sent until the next
		// unavailable and available cycle.
		if (subscriber != null)
		{
		    subscriber.subscribe(entry.endpoint, entry.transactionId, entry.subscriberInfo);
		}
	    }
	}
    }

    /**
     * The entries stay in the table; each responder gets onStateReset, and onAvailable sends them
     * again later.
     */
    public void onUnavailable()
    {
	if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
	    SubscriptionLog.logger.logInfo(getClass().getName(), "?", "We are now UNavailable");

	if (available)
	{
	    available = false;
	    Enumeration e = activeSubscriptions.elements();

	    while (e.hasMoreElements())
	    {
		SubscriptionEntry entry = (SubscriptionEntry) e.nextElement();

		// Responders learn of the reset here, but the listener gets no unsubscribe for these
		// entries.
		entry.responder.onStateReset(entry.endpoint, entry.transactionId);
	    }
	}
    }
}
