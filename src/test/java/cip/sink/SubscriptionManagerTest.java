/*
 * Checks the subscription manager between a recording stack listener and a recording lamp
 * responder, both writing into one event list so their relative order is asserted. The tests cover
 * a subscription held back until the stack is available, notifications routed by id value, loss
 * and return of the stack, and refusal of a transaction id already in use.
 */
package cip.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cip.app.AppState;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.sys.SystemManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The busy-lamp subscriptions as the subscription manager keeps them between a requester and the SIP stack. */
public class SubscriptionManagerTest {

    /**
     * Fresh for each test, as JUnit creates a new instance for every test method.
     */
    private final List<String> events = new ArrayList<>();
    private final SubscriptionManager manager = new SubscriptionManager();
    private final SubscriptionEndpoint ep = SubscriptionEndpoint.instance;

    private final SubscriptionListener stack = new SubscriptionListener() {
        public void subscribe(SubscriptionEndpoint e, TransactionId t, SubscriptionTiming timing) {
            events.add("subscribe " + t.getId() + " " + ((SubscriberInfo) timing).subscribee);
        }
        public void unsubscribe(SubscriptionEndpoint e, TransactionId t) {
            events.add("unsubscribe " + t.getId());
        }
    };

    private final SubscriptionResponder lamp = new SubscriptionResponder() {
        public void onTerminated(SubscriptionEndpoint e, TransactionId t) { events.add("removed " + t.getId()); }
        public void onStateReset(SubscriptionEndpoint e, TransactionId t) { events.add("refreshed " + t.getId()); }
        public void onStateChanged(SubscriptionEndpoint e, TransactionId t, AppState s) {
            events.add("state " + t.getId() + " " + (s == BlfStates.busyState ? "busy" : s == BlfStates.idleState ? "idle" : "other"));
        }
    };

    @BeforeClass
    public static void services() {
        SystemManager.registerService(TraceListener.class, c -> null);
        SystemManager.registerService(LogService.class, c -> null);
    }

    @After
    public void releaseIds() {
        // TransactionId.create hands ids out statically, so they are released after each test to
        // keep them free for the next.
        TransactionId.releaseAll();
    }

    @Test
    public void subscriptionWaitsForTheStackAndItsNotificationsReachTheLamp() {
        manager.setSubscriptionListener(stack);
        TransactionId id = TransactionId.create();
        manager.subscribe(ep, id, new SubscriberInfo(3600, "1001", "2000"), lamp);
        // Before onAvailable the stack is not told, so nothing is recorded yet; onAvailable then
        // sends the held subscription.
        assertEquals(List.of(), events);

        manager.onAvailable();
        // A new TransactionId with the same number reaches the lamp, so the manager matches by id
        // value, not by object.
        manager.updateState(ep, new TransactionId(id.getId()), BlfStates.busyState);
        manager.updateState(ep, new TransactionId(id.getId()), BlfStates.idleState);
        manager.removeSubscription(ep, id);
        // After removal the lamp gets onTerminated once, and this later update records nothing.
        manager.updateState(ep, id, BlfStates.busyState);

        int n = id.getId();
        assertEquals(List.of("subscribe " + n + " 2000", "state " + n + " busy", "state " + n + " idle", "removed " + n), events);
    }

    @Test
    public void lostStackRefreshesTheLampsAndGetsTheSubscriptionsAgain() {
        manager.setSubscriptionListener(stack);
        manager.onAvailable();
        TransactionId id = TransactionId.create();
        manager.subscribe(ep, id, new SubscriberInfo(3600, "1001", "2001"), lamp);
        // Losing the stack resets the lamp's state (refreshed); its return subscribes again with
        // the same id and subscribee 2001.
        manager.onUnavailable();
        manager.onAvailable();
        // unsubscribe tells the stack but does not call the lamp's onTerminated, unlike
        // removeSubscription.
        manager.unsubscribe(ep, id, lamp);

        int n = id.getId();
        assertEquals(List.of("subscribe " + n + " 2001", "refreshed " + n, "subscribe " + n + " 2001", "unsubscribe " + n), events);
    }

    @Test
    public void aTransactionIdInUseIsRefused() {
        // No stack listener is set here, so only the manager's own check on the id is exercised.
        TransactionId id = TransactionId.create();
        manager.subscribe(ep, id, new SubscriberInfo(3600, "1001", "2000"), lamp);
        try {
            manager.subscribe(ep, id, new SubscriberInfo(3600, "1001", "2002"), lamp);
            fail("second subscription under one transaction id");
        } catch (IllegalArgumentException expected) {
            // the first subscription stays
        }
    }
}
