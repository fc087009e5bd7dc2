/*
 * Runs an ActivateAutomation push URI through AutomationUriListener against an AutomationService
 * whose TFTP service copies files out of a temporary folder that setUp builds once. setUp compiles
 * a small AutomationManager that sets a system property when constructed, and packs it into
 * Automation.jar beside a client jar. Each TFTP request calls requestCompleted before it returns,
 * so by the time invokeUri returns both downloads and the class loading have happened. Results
 * reach the test through a PendingRequest that records code and text.
 */
package cip.automationSvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.props.BooleanProperty;
import cip.push.PendingRequest;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import cip.tftp.TftpResponseListener;
import cip.tftp.TftpServiceApi;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The push URI ActivateAutomation:<dir>:<server jar>:<client jar>: the server jar and then the client
 * jar come by TFTP (a TFTP service that serves a folder and leaves the checked image where the
 * request's key file names it), and cip.automation.AutomationManager is loaded from them.
 */
public class AutomationServiceTest {

    /**
     * Plays the TFTP server's root: each request's source path is resolved against this folder.
     */
    private static File server;

    @BeforeClass
    public static void setUp() throws Exception {
        TestModules.quietTrace();
        SystemManager.registerService(LogService.class, c -> null);
        AutomationLogger.currentLevel = LogLevel.OFF;
        server = Files.createTempDirectory("automation").toFile();
        File src = new File(server, "cip/automation/AutomationManager.java");
        src.getParentFile().mkdirs();
        // The constructor sets test.automation.loaded, which the first test reads to show the
        // class was loaded from the downloaded jar and instantiated.
        Files.write(src.toPath(), ("package cip.automation; public class AutomationManager {"
            + " public AutomationManager() { System.setProperty(\"test.automation.loaded\", \"yes\"); }"
            + " public void deregisterObjects() { } }").getBytes());
        // The system compiler must return exit code 0, or no class file exists to pack into the
        // jar.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", server.getPath(), src.getPath()));
        new File(server, "auto").mkdir();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(server, "auto/Automation.jar")))) {
            jar.putNextEntry(new JarEntry("cip/automation/AutomationManager.class"));
            jar.write(Files.readAllBytes(new File(server, "cip/automation/AutomationManager.class").toPath()));
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(server, "auto/Automation-AC-Client.jar")))) {
            // The client jar only has to exist, so it holds a single empty entry.
            jar.putNextEntry(new JarEntry("client.txt"));
        }
    }

    private static AutomationService service(List<String> fetched) throws Exception {
        AutomationService service = new AutomationService();
        service.webAccessProperty = new BooleanProperty(true);
        service.automationJarPath = FilePaths.scratchpadPrefix + "Automation.jar";
        // automationClientJarPath is private, so reflection sets it; the other two fields are
        // assigned directly from this package.
        Field client = AutomationService.class.getDeclaredField("automationClientJarPath");
        client.setAccessible(true);
        client.set(service, FilePaths.scratchpadPrefix + "AutomationClient.jar");
        service.tftpService = new TftpServiceApi() {
            public void request(String i, String i2, String src, String dst, TftpResponseListener l, boolean cache, int retries) { }
            // Only this overload does any work: status 2 when the source is missing under server,
            // 0 after both copies succeed, 5 if either copy throws.
            public void request(String i, String i2, String src, String dst, TftpResponseListener l, boolean cache,
                    boolean verify, String keyFile) {
                fetched.add(src);
                File from = new File(server, src);
                int status = 2;
                if (from.exists()) {
                    try {
                        Files.copy(from.toPath(), new File(FilePaths.resolvePath(dst)).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        // The same bytes also land at the key file's path, where the service looks
                        // for the checked image.
                        Files.copy(from.toPath(), new File(FilePaths.resolvePath(keyFile)).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        status = 0;
                    } catch (java.io.IOException e) {
                        status = 5;
                    }
                }
                // Reported on the caller's thread, so the service sees each download finish inside
                // its own request call.
                service.requestCompleted(src, dst, status);
            }
            public void cancel(String src, String dst, TftpResponseListener l) { }
            public int changeTos(int tos) { return 0; }
        };
        return service;
    }

    private static PendingRequest recorder(List<String> results) {
        return new PendingRequest(null, 1) {
            // Each entry becomes "code text", for example "0 Start Automation Testing !!!".
            public void addEntry(String uri, String result, int code) { results.add(code + " " + result); }
        };
    }

    @Test
    public void activateAutomationDownloadsBothJarsAndLoadsTheManager() throws Exception {
        List<String> fetched = new ArrayList<>();
        List<String> results = new ArrayList<>();
        AutomationService service = service(fetched);
        new AutomationUriListener(service).invokeUri("ActivateAutomation:auto:Automation.jar:Automation-AC-Client.jar",
            recorder(results));

        assertEquals(List.of("auto/Automation.jar", "auto/Automation-AC-Client.jar"), fetched);
        assertEquals(List.of("0 Start Automation Testing !!!"), results);
        assertEquals("yes", System.getProperty("test.automation.loaded"));
        assertTrue(service.jarClassLoader != null);

        // A second activation on the same service, which already holds a class loader, adds a
        // second result; only that result's code is checked.
        new AutomationUriListener(service).invokeUri("ActivateAutomation:auto:Automation.jar:Automation-AC-Client.jar",
            recorder(results));
        assertEquals(6, Integer.parseInt(results.get(1).split(" ")[0]));
    }

    @Test
    public void requestWithoutFileNamesIsRefused() throws Exception {
        List<String> fetched = new ArrayList<>();
        List<String> results = new ArrayList<>();
        // Only two file parts after the directory, so the request is refused with code 3 before
        // any download.
        new AutomationUriListener(service(fetched)).invokeUri("ActivateAutomation:auto:Automation.jar", recorder(results));
        assertEquals(List.of(), fetched);
        assertEquals(List.of("3 No Directory or Filenames specifeid !!!"), results);
    }
}
