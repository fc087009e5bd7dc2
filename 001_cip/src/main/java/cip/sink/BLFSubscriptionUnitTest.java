/*
 * A system module that acts as the subscription listener for the subscription manager and lets
 * pushed URIs drive that manager. On load it fetches the manager service and registers itself, so
 * relayed subscribe and unsubscribe calls arrive here, where they are only printed. Each of the
 * three URI registrations pairs a listener with a prefix; the listeners change subscription
 * states, manager availability and the BLF-enabled property.
 */
package cip.sink;

import cip.push.UriListener;
import cip.push.UriRegistration;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

public class BLFSubscriptionUnitTest extends SystemModule implements SubscriptionListener
{
    /**
     * Set in onLoad and read directly by BlfStateListener and ManagerStatusListener when they call
     * the manager.
     */
    SubscriptionManagerService subscriptionManager;

    private UriListener subscriptionListener = new BlfStateListener(this);
    private final UriRegistration subscriptionPusher = new UriRegistration(subscriptionListener, "Subscription:");

    private UriListener managerListener = new ManagerStatusListener(this);
    private final UriRegistration managerPusher = new UriRegistration(managerListener, "SubManager:");

    private UriListener blfListener = new BlfEnabledListener(this);
    private final UriRegistration blfPusher = new UriRegistration(blfListener, "BLF:");

    /**
     * Looks up the subscription manager service and registers this module as its subscription listener.
     */
    public boolean onLoad()
    {
	subscriptionManager = (SubscriptionManagerService) SystemManager.getService(
	  SubscriptionManagerService.class).getInterface(SubscriptionManagerService.class);

	subscriptionManager.setSubscriptionListener(this);

	return super.onLoad();
    }

    /**
     * Removes the subscription listener from the subscription manager.
     */
    public void onUnload()
    {
	// Clearing the listener stops the manager relaying subscriptions to this module once it is
	// unloaded.
	subscriptionManager.setSubscriptionListener(null);

	super.onUnload();
    }

    public void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId,
	SubscriptionTiming timing)
    {
	System.out.println("IMPL GOT SUBSCRIPTION " + transactionId.getId());
    }

    public void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	System.out.println("IMPL GOT UNSUBSCRIPTION " + transactionId.getId());
    }
}
