package cip.dir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import callagent.CallHistoryProperty;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import callagent.CallState;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceLogger;
import cip.props.PropertyManager;
import cip.sys.SystemManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directories app and the missed-calls list the call agent records: a missed call in
 * device.calls.missed puts one notice on the idle screen, and the next replaces it.
 */
public class MissedCallNoticeTest {

    @BeforeClass
    public static void services() {
        SystemManager.setPropertyManager(new PropertyManager());
        SystemManager.registerService(TraceListener.class, c -> null);
        SystemManager.registerService(cip.comp.ItemContainer2.class, c -> null);
        // log output (a phrase looked up without a locale logs a critical line) is dropped
        LogService log = new TraceLogger(message -> { });
        SystemManager.registerService(LogService.class, c -> log);
    }

    private final List<String> shown = new ArrayList<>();

    /**
     * Records each call in order as the verb and the prompt's name.
     */
    private final NotificationManager idleScreen = new NotificationManager() {
        public void show(NamedValue prompt) { shown.add("show " + prompt.getName()); }
        public void showTimed(NamedValue prompt, long millis) { shown.add("timed " + prompt.getName()); }
        public void dismiss(NamedValue prompt) { shown.add("dismiss " + prompt.getName()); }
        public NamedValue[] getNotifications() { return new NamedValue[0]; }
        public String getTitle() { return ""; }
        public String getPrompt() { return ""; }
    };

    /** A missed-calls history holding the given number of calls, loaded the way the property store reads it. */
    private static CallHistoryProperty missed(int calls) throws Exception {
        CallHistoryProperty history = new CallHistoryProperty();
        load(history, calls);
        return history;
    }

    /** Loads the given number of calls into a history, in the stored form of its version. */
    private static void load(CallHistoryProperty history, int calls) throws Exception {
        // The stored layout grows with the history's version. Fields are written to match it, so
        // readAttributes reads them back whatever the version is.
        int version = history.getVersion();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The call count comes first, then an int written as 0 before the entries.
        out.writeInt(calls);
        out.writeInt(0);
        for (int i = 0; i < calls; i++) {
            out.writeInt(1);
            out.writeUTF("Caller " + i);
            out.writeUTF("200" + i);
            out.writeUTF("");
            out.writeUTF("");
            // Fields of versions 7, 8 and 9 are written only when the version has them. One field
            // too many or too few would shift every read after it.
            if (version >= 7) {
                out.writeUTF("");
                out.writeUTF("");
                out.writeUTF("");
                out.writeUTF("");
            }
            // Each call gets a distinct time: 0, 1000, 2000 ms and so on.
            out.writeLong(1000L * i);
            out.writeUTF("id" + i);
            if (version >= 8) {
                out.writeUTF("");
                out.writeUTF("");
            }
            if (version >= 9) {
                out.writeUTF("");
                out.writeInt(CallState.INACTIVE.getValue());
            }
        }
        history.readAttributes(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void eachMissedCallReplacesTheNoticeAndAnEmptyHistoryShowsNone() throws Exception {
        CommDirectories app = new CommDirectories();
        app.notificationManager = idleScreen;
        MissedCallCounterListener listener = new MissedCallCounterListener(app);

        // One missed call shows one notice.
        listener.propertyChanged(missed(1));
        NamedValue first = app.pendingCallback;
        listener.propertyChanged(missed(2));

        // The second history replaces the notice: show, dismiss the first notice, then show the
        // new one.
        assertEquals(3, shown.size());
        assertEquals("show " + first.getName(), shown.get(0));
        assertEquals("dismiss " + first.getName(), shown.get(1));
        assertEquals("show " + app.pendingCallback.getName(), shown.get(2));
        // selectedIndex follows the number of calls in the last history: 2 here, 0 after the empty
        // one.
        assertEquals(2, app.selectedIndex);

        // An app event other than NO_CHANGE takes the notice down once; an empty history then brings
        // no new one.
        NamedValue second = app.pendingCallback;
        app.accept(Integer.valueOf(0));
        assertNull(app.pendingCallback);
        assertEquals("dismiss " + second.getName(), shown.get(3));
        // An empty history adds nothing to the record, which stays at four entries.
        listener.propertyChanged(missed(0));
        assertEquals(4, shown.size());
        assertEquals(0, app.selectedIndex);
    }
}
