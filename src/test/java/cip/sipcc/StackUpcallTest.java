/*
 * Feeds SIP stack upcalls through JPlatUi's static entry points and checks their effect. BLF
 * notifications reach a subscription's responder through the subscription handler and manager, and
 * MWI upcalls set and clear one bit per line in an integer property.
 */
package cip.sipcc;

import static org.junit.Assert.assertEquals;

import cip.app.AppState;
import cip.logger.LogService;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.sink.BlfStates;
import cip.sink.SubscriberInfo;
import cip.sink.SubscriptionEndpoint;
import cip.sink.SubscriptionManager;
import cip.sink.SubscriptionManagerService;
import cip.sink.SubscriptionResponder;
import cip.sink.TransactionId;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** Upcalls of the SIP stack (JPlatUi) as they reach the lamps and the status the screens show. */
public class StackUpcallTest {

    @BeforeClass
    public static void services() {
        TestModules.quietTrace();
        SystemManager.registerService(LogService.class, c -> null);
    }

    @Test
    public void blfNotificationsDriveTheLampOfTheSubscription() {
        List<String> lamp = new ArrayList<>();
        SubscriptionManager manager = new SubscriptionManager();
        // Registered as the subscription manager service, so the upcall path can reach this
        // manager.
        SystemManager.registerService(SubscriptionManagerService.class, c -> manager);
        SubscriptionHandler handler = new SubscriptionHandler();
        handler.Register(null);
        // The handler goes in the last listener slot; the other listeners are left null.
        JPlatUi.addListener(null, null, null, null, null, handler);

        TransactionId id = TransactionId.create();
        manager.subscribe(SubscriptionEndpoint.instance, id, new SubscriberInfo(3600, "1001", "2000"),
            new SubscriptionResponder() {
                public void onTerminated(SubscriptionEndpoint e, TransactionId t) { lamp.add("removed"); }
                public void onStateReset(SubscriptionEndpoint e, TransactionId t) { lamp.add("refreshed"); }
                public void onStateChanged(SubscriptionEndpoint e, TransactionId t, AppState s) {
                    lamp.add(s == BlfStates.busyState ? "busy" : s == BlfStates.dndState ? "dnd"
                        : s == BlfStates.idleState ? "idle" : "unknown");
                }
            });

        int n = id.getId();
        // (request id, status, line 0 = a subscription of the subscription manager)
        JPlatUi.blfNotification(n, 5, 0);
        JPlatUi.blfNotification(n, 0, 0);
        JPlatUi.blfNotification(n, 1, 0);
        JPlatUi.blfNotification(n, 2, 0);
        JPlatUi.blfNotification(n, 7, 0);
        JPlatUi.blfNotification(n, 3, 0);
        JPlatUi.blfNotification(n, 4, 0);
        JPlatUi.blfNotification(n, 0, 0);
        // Releases the id so it stays free for later tests.
        id.release();

        assertEquals(List.of("idle", "busy", "dnd", "unknown", "refreshed", "removed"), lamp);
    }

    @Test
    public void mwiUpcallsSetAndClearTheBitOfTheirLine() {
        PropertyManager pm = new PropertyManager();
        SystemManager.setPropertyManager(pm);
        IntegerProperty word = new IntegerProperty(0);
        pm.addProperty(word, "device.settings.config.sipprofile.local.mwistatus");

        JPlatUi.uiMwiStatus(3, 1);
        assertEquals(4, word.getValue());
        JPlatUi.uiMwiStatus(1, 1);
        JPlatUi.uiMwiStatus(3, 0);
        JPlatUi.uiMwiStatus(0, 1);
        JPlatUi.uiMwiStatus(99, 1);
        assertEquals(1, word.getValue());
    }
}
