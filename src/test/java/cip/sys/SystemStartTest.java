package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.props.ManifestParser;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start: SystemManager.main loads the trace modules, the core modules and the manifests' modules
 * (with the device stand-ins on java.library.path) and reaches system state 3. On that running
 * system: the strict manifest rules, and a persisted property read back by a second start of the
 * program (a child JVM run twice on one data folder; each run ends through SystemManager.shutdown).
 */
public class SystemStartTest {

    /** The TFTP server of stubs/tftp serving the device configuration (process id), or null. */
    private static String tftpServer;

    @BeforeClass
    public static void startWithConfigServer() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/tftp/start.sh", "6968").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() == 0) {
            tftpServer = out;
            System.setProperty("cip.tftp.port", "6968");
        }
        start();
    }

    @AfterClass
    public static void stopConfigServer() throws Exception {
        if (tftpServer != null) {
            new ProcessBuilder("kill", tftpServer).start().waitFor();
        }
    }

    public static void start() throws Exception {
        SystemManager.main(new String[] {"ERROR"});
        long end = System.currentTimeMillis() + 60000;
        while (SystemManager.getSystemState() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    @Test
    public void startReachesStateLoaded() {
        assertEquals(3, SystemManager.getSystemState());
        assertTrue(SystemManager.getService(ModuleControl.class) != null);
    }

    /** stubs/tftp/host.cnf.xml, served as <hostname>.cnf.xml, is fetched at the start and applied. */
    @Test
    public void configurationFileIsFetchedAndApplied() throws Exception {
        assertTrue("TFTP server of stubs/tftp did not start", tftpServer != null);
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        long end = System.currentTimeMillis() + 30000;
        while (!"Line 1001".equals(value(pm, "device.settings.config.sipprofile.sipline1.featurelabel"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals("Line 1001", value(pm, "device.settings.config.sipprofile.sipline1.featurelabel"));
        assertEquals("1001", value(pm, "device.settings.config.sipprofile.sipline1.name"));
        assertEquals("http://127.0.0.1:8080/services.xml", value(pm, "device.settings.config.servicesurl"));
        assertEquals("http://127.0.0.1:8080/directory.xml", value(pm, "device.settings.config.directoriesurl"));
    }

    private static String value(PropertyManagerServices pm, String name) {
        try {
            return ((StringProperty) pm.getProperty(name)).getValue();
        } catch (NoSuchPropertyException e) {
            return null;
        }
    }

    @Test
    public void strictManifestStopsEachListAtItsFirstFailure() {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        for (String n : new String[] {"gone", "kept", "replaced", "fixed"}) {
            pm.addProperty(new StringProperty("old"), "device.test.rules." + n);
        }
        new ManifestParser("rulesManifest.xml", true);

        assertEquals(null, value(pm, "device.test.rules.gone"));
        // the remove of a name that matches nothing ends the remove list, not the add list
        assertEquals("old", value(pm, "device.test.rules.kept"));
        assertEquals("created", value(pm, "device.test.rules.new"));
        assertEquals("new", value(pm, "device.test.rules.replaced"));
        // replace="false" keeps the value and abandons the rest of the add list
        assertEquals("old", value(pm, "device.test.rules.fixed"));
        assertEquals(null, value(pm, "device.test.rules.after"));
    }

    /** Child program: starts the system, sets (args[0]=name=value) or reads (name) a property into a file, shuts down. */
    public static void main(String[] args) throws Exception {
        start();
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String arg = args[0];
        String result;
        if (arg.contains("=")) {
            StringProperty p = new StringProperty("");
            pm.addProperty(p, arg.substring(0, arg.indexOf('=')), true);
            p.setValue(arg.substring(arg.indexOf('=') + 1));
            p.commit();
            result = "set";
        } else {
            result = String.valueOf(value(pm, arg));
        }
        Files.write(new File(args[1]).toPath(), (SystemManager.getSystemState() + " " + result).getBytes());
        SystemManager.shutdown();
    }

    private static String runChild(File data, String arg) throws Exception {
        File out = new File(data, "child.out");
        out.delete();
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add("-Dcip.data=" + data.getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(SystemStartTest.class.getName());
        cmd.add(arg);
        cmd.add(out.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(data, "child.log")).start();
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        // onShutdownComplete of the NativeHelper stand-in ends the process with 0
        assertEquals(0, p.exitValue());
        return new String(Files.readAllBytes(out.toPath()));
    }

    @Test
    public void persistedPropertySurvivesARestart() throws Exception {
        File data = Files.createTempDirectory(new File(System.getProperty("cip.data", "data")).getAbsoluteFile().toPath()
                .getParent(), "restart").toFile();
        assertEquals("3 set", runChild(data, "device.test.restart.kept=first run"));
        assertEquals("3 first run", runChild(data, "device.test.restart.kept"));
    }
}
