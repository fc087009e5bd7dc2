/*
 * Drives the add-on module object directly against one property manager shared by both tests,
 * which holds the entries reset reads for two modules. One test leaves module 1's load id empty
 * and checks that nothing reaches the screen log. The other sets the load id, waits for the module
 * to come online, then sends it a label, a lamp, a call icon and a page key press and checks the
 * lines they write. Each test reads only the screen log bytes added after it began.
 */
package cip.sidecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import callagent.CallState;
import cip.g3.userio.ButtonCode;
import cip.logger.LogService;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The key expansion module as the call agent starts it (reset) with the configuration's addOnModules
 * properties, on the NativeIO stand-in: no module configured starts nothing; a configured module comes
 * online, shows its line keys' labels and lamps and turns to the page of a page key.
 */
public class SidecarTest {

    private static PropertyManager pm;

    @BeforeClass
    public static void services() {
        TestModules.quietTrace();
        SystemManager.registerService(LogService.class, c -> null);
        pm = new PropertyManager();
        SystemManager.setPropertyManager(pm);
        pm.addProperty(new StringProperty(""), "device.settings.config.sidecar.addonmodule1.loadId");
        pm.addProperty(new StringProperty(""), "device.settings.config.sidecar.addonmodule2.loadId");
        pm.addProperty(new IntegerProperty(0), "device.settings.config.sidecar.addonmodule1.deviceline");
        pm.addProperty(new IntegerProperty(0), "device.settings.config.sidecar.addonmodule2.deviceline");
        pm.addProperty(new BooleanProperty(true), "device.settings.sidecar.autoadapting");
        pm.addProperty(new StringProperty("UTF-8"), "device.settings.config.localization.userlocale.charset");
    }

    @Test
    public void withoutAddOnModuleResetStartsNoModule() throws Exception {
        File log = screenLog();
        // The log may not exist yet; an offset of 0 then counts all of it.
        long start = log.exists() ? log.length() : 0;
        Sidecar sidecar = new Sidecar();
        sidecar.reset();
        sidecar.showText(1, "1001", false, false, false);
        sidecar.setLamp(1, 9);
        sidecar.refresh();
        // With no load id, reset leaves module 1 offline and the calls above write no sidecar
        // line.
        assertFalse(sidecar.onlineFlags[0].getValue());
        String shown = log.exists() ? shownSince(log, start) : "";
        assertFalse(shown, shown.contains("sidecar:"));
    }

    /** What the screen log got after the byte offset start (other tests' lines hold multi-byte text). */
    private static String shownSince(File log, long start) throws Exception {
        // The offset is in bytes, because cutting the decoded text by characters would land in the
        // wrong place after multi-byte text.
        byte[] b = Files.readAllBytes(log.toPath());
        return new String(b, (int) start, b.length - (int) start, "UTF-8");
    }

    private static File screenLog() {
        return new File(System.getProperty("cip.data", "data"), "screen.log");
    }

    @Test
    public void configuredModuleComesOnlineAndShowsItsLineKeys() throws Exception {
        System.loadLibrary("NativeIO");
        File log = screenLog();
        long start = log.exists() ? log.length() : 0;
        ((StringProperty) pm.getProperty("device.settings.config.sidecar.addonmodule1.loadId")).setValue("S00105000400");
        Sidecar sidecar = new Sidecar();
        // as onPreload creates it
        java.lang.reflect.Field keys = Sidecar.class.getDeclaredField("pageKeyManager");
        keys.setAccessible(true);
        keys.set(sidecar, new PageKeyManager(sidecar));
        try {
            sidecar.reset();
            // The module comes online after reset returns, so the flag is polled every 20 ms for
            // up to 5 seconds.
            long end = System.currentTimeMillis() + 5000;
            while (!sidecar.onlineFlags[0].getValue() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(sidecar.onlineFlags[0].getValue());
            assertEquals("7914", sidecar.modelNumbers[0].getValue());
            assertEquals(14, sidecar.deviceLines[0].getValue());

            sidecar.showText(1, "Speed 2001", false, false, false);
            sidecar.setLamp(1, 9);
            sidecar.showIcon(2, CallState.CONNECTED, 0, 1);
            sidecar.onFeatureKey(2, ButtonCode.PRESS);
            String shown = shownSince(log, start);
            assertTrue(shown, shown.contains("sidecar: text line 1 \"Speed 2001\""));
            assertTrue(shown, shown.contains("sidecar: icon line 1 left 2 right 2"));
            assertTrue(shown, shown.contains("sidecar: icon line 2 left 17 right 17"));
            assertTrue(shown, shown.contains("sidecar: module 1 page 2"));
        } finally {
            // Runs even when an assertion fails: the thread reset started is shut down, and the
            // load id is emptied again because pm is shared and JUnit fixes no test order, so the
            // other test would otherwise meet a configured module.
            sidecar.refresh();
            java.lang.reflect.Field thread = Sidecar.class.getDeclaredField("sidecarThread");
            thread.setAccessible(true);
            ((SidecarThread) thread.get(sidecar)).shutDown();
            ((StringProperty) pm.getProperty("device.settings.config.sidecar.addonmodule1.loadId")).setValue("");
        }
    }
}
