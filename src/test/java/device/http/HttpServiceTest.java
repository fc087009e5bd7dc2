/*
 * Checks the program's HTTP side while it runs. A one-time start step boots the program, or reuses
 * one that is already running, and waits until its HTTP port accepts connections. Tests then fetch
 * pages and push XML objects to /CGI/Execute through fetch, using root element names read by
 * reflection from XsiObjectTypes. Tests that need a remote page start a JDK HttpServer on a free
 * loopback port and check the results in screen.log and cc_adapter.log through
 * SystemStartTest.await. All tests but one share a single program instance, so each call is ended
 * through the ring file before the next dial; the directory test drives a child JVM by writing
 * keys to its standard input.
 */
package device.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cip.service.ServiceRequestor;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;
import cip.sys.SystemStartTest;
import cip.sys.SystemModule;
import cip.xsi.XsiObjectTypes;
import codec.xml.XmlSingleElement;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The phone's HTTP side on the running program: its web pages and push path served by the HTTPService
 * stand-in (server half), and a fetch through the HTTP client half.
 */
public class HttpServiceTest {

    /**
     * HTTP port of the program under test, read from cip.http.port after start-up; every URL that
     * fetch builds uses it.
     */
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        // A new program is started only when the system state is not 3; otherwise the instance
        // already running and its configured port are reused.
        if (SystemManager.getSystemState() != 3) {
            // Binding port 0 lets the OS choose a free port, which is recorded in the property and
            // released so the program can bind it itself.
            ServerSocket s = new ServerSocket(0);
            System.setProperty("cip.http.port", String.valueOf(s.getLocalPort()));
            s.close();
            cip.sys.SystemStartTest.startHere();
        }
        // Uses 8081 when the property is unset.
        port = Integer.parseInt(System.getProperty("cip.http.port", "8081"));
        // Polls every 200 ms for up to 20 seconds until a TCP connect succeeds; after the deadline
        // the last IOException is rethrown, which fails every test in the class.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /**
     * Returns {status code, Content-Type, body} as strings; a non-null post is written as the
     * request body, so HttpURLConnection sends a POST, while null gives a plain GET.
     */
    private static String[] fetch(String path, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setReadTimeout(30000);
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        // Responses of 400 and above keep their body on the error stream, where getInputStream
        // would throw; this lets the 404 and 400 tests still read the answer.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return new String[] {String.valueOf(c.getResponseCode()), c.getContentType(), b.toString("UTF-8")};
    }

    /** The root element name that the phone's object table gives the class. */
    private static String rootName(Class cls) throws Exception {
        // The element's mapped class and its XML name are private fields of the codec classes, so
        // they are read with setAccessible; if a field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        java.lang.reflect.Field type = codec.xml.XmlClassElement.class.getDeclaredField("elementClass");
        java.lang.reflect.Field name = codec.xml.XmlItem.class.getDeclaredField("xmlName");
        type.setAccessible(true);
        name.setAccessible(true);
        // The first table entry whose element class is the very same Class object wins; if none
        // matches, the test fails with the class name as its message.
        for (XmlSingleElement e : XsiObjectTypes.types) {
            if (type.get(e) == cls) return ((codec.xml.XmlName) name.get(e)).getQualifiedName();
        }
        throw new AssertionError(cls.getName());
    }

    @Test
    public void monitorPagesShowMemoryGcThreadsAndLocks() throws Exception {
        // Each page parameter selects a different report, and the checks look only for a fixed
        // phrase in each, never for values that change between runs.
        String[] memory = fetch("/CGI/Java/Monitor?page=Memory", null);
        assertEquals("200", memory[0]);
        assertTrue(memory[1], memory[1].startsWith("text/html"));
        assertTrue(memory[2], memory[2].contains("Free memory"));
        assertTrue(fetch("/CGI/Java/Monitor?page=GC", null)[2].contains("Free memory before"));
        assertTrue(fetch("/CGI/Java/Monitor?page=Thread", null)[2].contains("MicroServletTask"));
        assertTrue(fetch("/CGI/Java/Monitor?page=Locks", null)[2].contains("Deadlocked threads"));
    }

    @Test
    public void diagnosticXmlPagesAnswerWithTheirContent() throws Exception {
        // The first message joins the status and body, so a failure shows what actually came back.
        String[] device = fetch("/CGI/Java/Serviceability?adapterX=device.statistics.device", null);
        assertTrue(device[0] + device[2], device[2].contains("<udi>"));
        assertTrue(fetch("/CGI/Java/Serviceability?adapterX=device.statistics.configuration", null)[2].contains("<DefaultRouter5>"));
        assertTrue(fetch("/CGI/Java/SettingsInfo", null)[2].contains("<Status>"));
        assertTrue(fetch("/CGI/Java/LineInfo", null)[2].contains("<Status>"));
        assertTrue(fetch("/CGI/Java/ModeInfo", null)[2].contains("<PlaneFieldCount>"));
    }

    @Test
    public void unknownServletIsNotFound() throws Exception {
        assertEquals("404", fetch("/CGI/Java/NoSuchServlet", null)[0]);
    }

    @Test
    public void pushedExecuteIsAnsweredItemByItem() throws Exception {
        // An ExecuteItem with an unregistered URL scheme is still answered by a ResponseItem that
        // echoes the URL, here expected with Status 6.
        String root = rootName(cip.xsi.XmlExecuteObject.class);
        String xml = "<" + root + "><ExecuteItem URL=\"NoSuchScheme:1\"/></" + root + ">";
        // The document goes in the form field XML, URL-encoded so that angle brackets, quotes and
        // the equals sign survive the form body.
        String[] answer = fetch("/CGI/Execute", "XML=" + URLEncoder.encode(xml, "UTF-8"));
        assertEquals("200", answer[0]);
        assertTrue(answer[1], answer[1].startsWith("text/xml"));
        assertTrue(answer[2], answer[2].contains("<ResponseItem URL=\"NoSuchScheme:1\""));
        assertTrue(answer[2], answer[2].contains("Status=\"6\""));
    }

    @Test
    public void pushedExecuteDialPlacesACall() throws Exception {
        String root = rootName(cip.xsi.XmlExecuteObject.class);
        String xml = "<" + root + "><ExecuteItem URL=\"Dial:1000\"/></" + root + ">";
        // call starts empty so the loop runs at least once, and pushed starts at 0 so the first
        // round that sees a LineState pushes at once.
        String call = "";
        long pushed = 0;
        // the line's call page is served once the configuration has added line 1; a Dial that comes
        // while the line is still being set up places no call, so it is pushed again after a while
        for (long end = System.currentTimeMillis() + 40000; !call.contains("<CalledPartyDirNum>1000<")
                && System.currentTimeMillis() < end; Thread.sleep(500)) {
            // Every 500 ms for up to 40 seconds, the line-1 call page is read until it shows 1000
            // as the called number.
            call = fetch("/CGI/Java/CallInfo1", null)[2];
            // A Dial is pushed only after the page shows a LineState, and at most once every 8
            // seconds; for example, pushes at 0 s and then no earlier than 8 s, which repeats a
            // Dial that came during line set-up.
            if (System.currentTimeMillis() - pushed > 8000 && call.contains("<LineState>")) {
                pushed = System.currentTimeMillis();
                String[] answer = fetch("/CGI/Execute", "XML=" + URLEncoder.encode(xml, "UTF-8"));
                assertTrue(answer[2], answer[2].contains("Status=\"0\""));
            }
        }
        // Once the deadline passes, the last page fetched becomes the failure message.
        assertTrue(call, call.contains("<CalledPartyDirNum>1000</CalledPartyDirNum>"));
    }

    /** Pushes an object through the phone's push path; its answer. */
    private static String push(String xml) throws Exception {
        // Returns only the body; status and content type are dropped, so callers check the Status
        // attribute inside it.
        return fetch("/CGI/Execute", "XML=" + URLEncoder.encode(xml, "UTF-8"))[2];
    }

    /** A server on a free loopback port that answers every path with that XML page. */
    private static HttpServer serveXml(byte[] body) throws Exception {
        // Port 0 picks a free port, which callers read back through getAddress; a backlog of 0
        // selects the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.getResponseHeaders().add("Content-Type", "text/xml");
            // The length is sent up front and the same bytes are served on every request; callers
            // must stop the server themselves.
            x.sendResponseHeaders(200, body.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void pushedTextObjectIsShown() throws Exception {
        String root = rootName(cip.xsi.XmlTextObject.class);
        // The program's drawn strings are checked in screen.log under the cip.data directory,
        // which defaults to data.
        File screen = new File(System.getProperty("cip.data", "data"), "screen.log");
        String text = "Pushed text " + System.currentTimeMillis(); // not in the log of an earlier run
        String answer = push("<" + root + "><Prompt>Pushed</Prompt><Text>" + text + "</Text></" + root + ">");
        assertTrue(answer, answer.contains("Status=\"0\""));
        // The search includes the surrounding double quotes, so the text must appear as one quoted
        // entry in the log.
        assertTrue("the pushed text was not shown (" + screen + ")", SystemStartTest.await(screen, "\"" + text + "\"", 20));
        // a pushed input page submitted: the text it fetches takes the input page's place
        byte[] body = ("<" + root + "><Text>Fetched " + text + "</Text></" + root + ">").getBytes("UTF-8");
        HttpServer server = serveXml(body);
        try {
            String input = rootName(cip.xsi.XmlInputObject.class);
            // The input object carries only its URL; the page is fetched when Submit is executed.
            push("<" + input + "><URL>http://127.0.0.1:" + server.getAddress().getPort() + "/in</URL></" + input + ">");
            // The pause lets the pushed input page be shown before Submit acts on it.
            Thread.sleep(2000);
            cip.push.UriRegistry.executeUri("SoftKey:Submit");
            assertTrue("the fetched text was not shown (" + screen + ")", SystemStartTest.await(screen, "\"Fetched " + text + "\"", 20));
        } finally {
            // stop(0) closes at once, and doing it in finally frees the port even when an
            // assertion failed.
            server.stop(0);
        }
    }

    /**
     * A pushed icon menu shows its item with its icon; the item's http URL opens the text it fetches,
     * and the Services key leaves Services with its page window hidden.
     */
    @Test
    public void pushedIconMenuShowsItsItemsWithTheirIcons() throws Exception {
        String root = rootName(cip.xsi.XmlIconMenuObject.class);
        String textRoot = rootName(cip.xsi.XmlTextObject.class);
        File screen = new File(System.getProperty("cip.data", "data"), "screen.log");
        String name = "Iconed " + System.currentTimeMillis();
        HttpServer server = serveXml(("<" + textRoot + "><Text>Text of " + name + "</Text></" + textRoot + ">").getBytes("UTF-8"));
        try {
            // The MenuItem points to its icon through IconIndex 2, which matches the Index of the
            // IconItem sent in the same object.
            String answer = push("<" + root + "><MenuItem><IconIndex>2</IconIndex><Name>" + name + "</Name><URL>http://127.0.0.1:"
                + server.getAddress().getPort() + "/t.xml</URL></MenuItem>"
                + "<IconItem><Index>2</Index><Height>4</Height><Width>8</Width><Depth>2</Depth><Data>FF00FF00FF00FF00</Data></IconItem></" + root + ">");
            assertTrue(answer, answer.contains("Status=\"0\""));
            assertTrue("the icon menu item was not shown (" + screen + ")", SystemStartTest.await(screen, "\"" + name + "\"", 20));
            Thread.sleep(2000);
            cip.push.UriRegistry.executeUri("SoftKey:Select");
            assertTrue("the item's text was not shown (" + screen + ")", SystemStartTest.await(screen, "\"Text of " + name + "\"", 20));
            // The log length taken here limits the search to what was written after the Services
            // key; decoding as ISO-8859-1 gives one char per byte, so the byte length is a valid
            // substring offset.
            long from = screen.length();
            cip.push.UriRegistry.executeUri("Key:Services");
            Thread.sleep(3000);
            assertTrue("Services left with its key kept its page window (" + screen + ")",
                new String(Files.readAllBytes(screen.toPath()), "ISO-8859-1").substring((int) from).contains("'ModeWindow' hidden"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * The program in a child JVM (SystemStartTest.startChild) with its services URL on a directory
     * object: the row chosen with the select key, the row under the Dial soft key, and the row opened
     * with EditDial, edited and called from its editor are dialled (keys typed, calls in the SIP
     * stand-in's log); a digit typed in the editor does not repaint its window; at idle, << in the dial
     * window deletes the last digit.
     */
    @Test
    public void directoryObjectRowsDial() throws Exception {
        String root = rootName(cip.xsi.XmlDirectoryObject.class);
        StringBuilder xml = new StringBuilder("<" + root + ">");
        // Row i gets the number 260i, for example row 3 gets 2603, which is what the called array
        // expects.
        for (int i = 1; i <= 3; i++) {
            xml.append("<DirectoryEntry><Name>Row ").append(i).append("</Name><Telephone>260").append(i).append("</Telephone></DirectoryEntry>");
        }
        byte[] body = xml.append("</" + root + ">").toString().getBytes("UTF-8");
        HttpServer server = serveXml(body);
        // The child gets its own work folder, so its logs under data are separate from those of
        // the program running in this JVM.
        File work = SystemStartTest.tempFolder("services");
        File data = new File(work, "data");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dir.xml";
        // The child's configuration text has its default services URL replaced by this server's
        // URL, so its Services key opens the directory served here.
        Process p = SystemStartTest.startChild(work, text -> text.replace("http://127.0.0.1:8080/services.xml", url));
        File stack = new File(data, "cc_adapter.log");
        try {
            assertTrue("line 1 did not register (" + data + ")", SystemStartTest.await(stack, "line=1 registered", 90));
            // the third row's number is edited (a 9 put before it) in the EditDial editor, then called
            String[][] keys = {{"services", "select"}, {"services", "down", "soft1"}, {"services", "down", "down", "soft2", "9", "soft1"}};
            // called[i] is the number expected for keys[i]: the first two rows are dialled
            // unchanged, and the third with a leading 9, giving 92603.
            String[] called = {"2601", "2602", "92603"};
            File screen = new File(data, "screen.log");
            for (int row = 1; row <= 3; row++) {
                for (String key : keys[row - 1]) {
                    // The log length before each key limits the repaint check to what that key
                    // drew.
                    long from = screen.length();
                    type(p, key);
                    // a digit typed in the editor draws its field anew, the window shared with the list
                    // pages is not repainted (it drew the field as it was, "_2603", before "9_2603")
                    assertFalse("the editor's window was repainted", key.equals("9")
                            && new String(Files.readAllBytes(screen.toPath()), "ISO-8859-1").substring((int) from).contains("\"_2603\""));
                }
                // The row counts as dialled once its called= entry appears in the call log within
                // 20 seconds.
                assertTrue("row " + row + " was not dialled (" + data + ")", SystemStartTest.await(stack, "called=" + called[row - 1], 20));
                // Hanging up and waiting between rows stops one call from overlapping the next.
                hangUp(stack);
                Thread.sleep(2000);
            }
            // << in the dial window that digits open at idle deletes the last digit: 5 0 0 << << 7 dials 57
            type(p, "5", "0", "0", "soft2", "soft2", "7", "soft1");
            // The trailing newline makes only 57 itself match, so a longer number such as 570
            // would not pass.
            assertTrue("5 0 0 << << 7 did not dial 57 (" + data + ")", SystemStartTest.await(stack, "called=57\n", 20));
            hangUp(stack);
            Thread.sleep(2000);
            // Cancel closes the dial window that a digit opened
            type(p, "5");
            // The length is taken after the digit, so only what Cancel draws is searched for the
            // hidden dial window.
            long from = screen.length();
            type(p, "soft4");
            assertTrue("Cancel left the dial window shown (" + data + ")",
                    new String(Files.readAllBytes(screen.toPath()), "ISO-8859-1").substring((int) from).contains("'LineWindow' hidden"));
        } finally {
            // The child is ended even when a step failed, and then the directory server is
            // stopped.
            p.destroyForcibly();
            server.stop(0);
        }
    }

    /**
     * Each key is sent as one line on the child's standard input, followed by a 2-second pause;
     * for example, the seven keys of the 57 dial take about 14 seconds.
     */
    private static void type(Process p, String... keys) throws Exception {
        for (String key : keys) {
            p.getOutputStream().write((key + "\n").getBytes());
            p.getOutputStream().flush();
            Thread.sleep(2000);
        }
    }

    @Test
    public void pushedGarbageIsRefusedWithStatus400() throws Exception {
        // A body that is not an XML= form field is refused with status 400, and the body carries
        // an error Number of 1.
        String[] answer = fetch("/CGI/Execute", "not xml at all");
        assertEquals("400", answer[0]);
        assertTrue(answer[2], answer[2].contains("Number=\"1\""));
    }

    @Test
    public void clientFetchesIntoScratchpadWithMimeAndRefresh() throws Exception {
        // Besides the body, this server sends a Refresh header whose delay and URL the client has
        // to split apart.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String root = rootName(cip.xsi.XmlTextObject.class);
        byte[] body = ("<" + root + "><Text>hello</Text></" + root + ">").getBytes("UTF-8");
        server.createContext("/t.xml", x -> {
            x.getResponseHeaders().add("Content-Type", "text/xml");
            x.getResponseHeaders().add("Refresh", "7; url=http://127.0.0.1/next.xml");
            x.sendResponseHeaders(200, body.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
        try {
            // Each callback puts its outcome on the queue; any outcome other than success fails at
            // the cast below with a ClassCastException.
            final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
            // The requestor is registered on the HTTP module's queue manager, so sendRequest goes
            // to the HTTP client half and its callbacks fill the queue.
            ServiceRequestor requestor = ServiceRequestor.getInstance(77);
            SystemModule http = (SystemModule) SystemManager.getService(HttpEventListener.class);
            requestor.register(http.getQueueManager());
            requestor.setCallback(new HttpListener() {
                public void onError(int errorCode) { results.add(Integer.valueOf(errorCode)); }
                public void onSuccess(HttpClientResponse response) { results.add(response); }
                public void onAuthRequired(HttpClientResponse response) { results.add("auth"); }
                public void onCancelled() { results.add("cancelled"); }
            });
            requestor.sendRequest(new ServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/t.xml"));
            // Waits up to 20 seconds and returns null if no callback came, which the next
            // assertion reports.
            Object r = results.poll(20, TimeUnit.SECONDS);
            assertNotNull("no answer", r);
            HttpClientResponse response = (HttpClientResponse) r;
            assertEquals(12, response.getMime());
            // A Refresh delay of 7 seconds becomes 7000 ms, and its url= part becomes the send
            // file.
            assertEquals(7000, response.getRefreshMillis());
            assertEquals("http://127.0.0.1/next.xml", response.getSendFile());
            // getResult is a path to the file the body was stored in, and its bytes must equal the
            // served body.
            assertEquals(new String(body, "UTF-8"), new String(Files.readAllBytes(Paths.get(response.getResult())), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void notifyUriPostsItsDataToTheTarget() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final BlockingQueue<String> posts = new ArrayBlockingQueue<String>(4);
        server.createContext("/note", x -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            x.getRequestBody().transferTo(b);
            posts.add(x.getRequestMethod() + " " + b.toString("UTF-8"));
            // A length of -1 sends the 200 with no response body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        try {
            // The colon-separated Notify URI gives the scheme, host, port, path and, after an
            // empty field, the data; hello arrives as the POST body DATA=hello.
            cip.push.UriRegistry.executeUri("Notify:http:127.0.0.1:" + server.getAddress().getPort() + ":note::hello");
            assertEquals("POST DATA=hello", posts.poll(20, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    private static void hangUp(File stack) throws Exception {
        // Appends a hangup line to the file named ring beside the log; append mode keeps any lines
        // already there.
        try (java.io.FileWriter ring = new java.io.FileWriter(new File(stack.getParentFile(), "ring"), true)) {
            ring.write("hangup\n");
        }
    }

    /**
     * A Services menu item chosen with Select is fetched; the fetched menu's Dial: item places its call,
     * and so does a pushed DialLine: item on its line.
     */
    @Test
    public void servicesMenuItemChosenWithSelectIsFetched() throws Exception {
        // The server is created first so that base can use its bound port; it starts only after
        // its context is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final BlockingQueue<String> gets = new ArrayBlockingQueue<String>(8);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String menu = rootName(cip.xsi.XmlMenuObject.class);
        final byte[][] pages = {
            ("<" + menu + "><MenuItem><Name>One</Name><URL>" + base + "/one.xml</URL></MenuItem></" + menu + ">").getBytes("UTF-8"),
            ("<" + menu + "><MenuItem><Name>Call</Name><URL>Dial:4601</URL></MenuItem></" + menu + ">").getBytes("UTF-8")};
        File stack = new File(System.getProperty("cip.data", "data"), "cc_adapter.log");
        server.createContext("/", x -> {
            gets.add(x.getRequestURI().getPath());
            // Only /menu.xml gets the first menu; every other path, /one.xml included, gets the
            // Call menu with Dial:4601.
            byte[] body = pages[x.getRequestURI().getPath().equals("/menu.xml") ? 0 : 1];
            x.getResponseHeaders().add("Content-Type", "text/xml");
            x.sendResponseHeaders(200, body.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        });
        server.start();
        try {
            ((cip.props.StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.servicesurl"))
                    .setValue(base + "/menu.xml");
            // With the services URL set to this server, the Services key fetches /menu.xml, and
            // Select on its only item then fetches /one.xml.
            cip.push.UriRegistry.executeUri("Key:Services");
            assertEquals("/menu.xml", gets.poll(20, TimeUnit.SECONDS));
            Thread.sleep(2000);
            cip.push.UriRegistry.executeUri("SoftKey:Select");
            assertEquals("/one.xml", gets.poll(20, TimeUnit.SECONDS));
            assertTrue("line 1 did not register", SystemStartTest.await(stack, "line=1 registered", 60));
            hangUp(stack); // a call of another test keeps the line busy
            Thread.sleep(2000);
            cip.push.UriRegistry.executeUri("SoftKey:Select");
            assertTrue("the Dial: item was not dialled (" + stack + ")", SystemStartTest.await(stack, "called=4601", 20));
            hangUp(stack);
            Thread.sleep(2000);
            String execute = rootName(cip.xsi.XmlExecuteObject.class);
            assertTrue(push("<" + execute + "><ExecuteItem URL=\"DialLine:1:4602\"/></" + execute + ">").contains("Status=\"0\""));
            assertTrue("the DialLine: item was not dialled (" + stack + ")", SystemStartTest.await(stack, "called=4602", 20));
            hangUp(stack);
        } finally {
            server.stop(0);
        }
    }
}
