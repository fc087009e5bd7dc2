package device.http;

import static org.junit.Assert.assertEquals;

import cip.logger.LogService;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** A client connection on an HTTP task that answers each request before handing control back. */
public class HttpClientConnectionTest {

    @Test
    public void aRequestAnsweredAtOnceLeavesTheConnectionFreeForTheNext() {
        final List<String> sent = new ArrayList<String>();
        // the HTTP task, and a log that keeps nothing
        final Object task = Proxy.newProxyInstance(HttpEventListener.class.getClassLoader(),
                new Class[] {HttpEventListener.class, LogService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("reportRequest")) {
                        HttpClientConnection connection = (HttpClientConnection) args[0];
                        sent.add((String) args[3]);
                        HttpClientResponse response = new HttpClientResponse(connection, 0, (String) args[3]);
                        response.populate(12, "text/xml", 3, 200, 0, "", "", 0, "", 0L, 0L);
                        connection.onResponse(response);
                    }
                    return null;
                });
        TestModules.quietTrace();
        SystemManager.registerService(LogService.class, c -> (LogService) task);
        SystemManager.registerService(HttpEventListener.class, c -> (HttpEventListener) task);
        HttpClientConnection connection = new HttpClientConnection(0);
        connection.connect(null, 0, "http://127.0.0.1/one.xml");
        // the first request is done, so the second is sent, not queued behind it
        connection.connect(null, 0, "http://127.0.0.1/two.xml");
        assertEquals(Arrays.asList("http://127.0.0.1/one.xml", "http://127.0.0.1/two.xml"), sent);
    }
}
