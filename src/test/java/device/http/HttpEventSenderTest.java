package device.http;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Test;

/**
 * HttpTask's service proxy: each HttpEventListener call sent by HttpEventSender reaches the same call
 * through NativeHttpTaskSink (Services' DSCP change, logCount, must change the TOS, not switch the web
 * server off through logCode).
 */
public class HttpEventSenderTest {

    @Test
    public void eachCallArrivesAsItself() {
        final StringBuffer log = new StringBuffer();
        // The proxy records each method's name and first argument, so a call that arrives as
        // another method shows in the log.
        HttpEventListener target = (HttpEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpEventListener.class}, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    log.append(m.getName() + "(" + a[0] + ");");
                    return null;
                }
            });
        HttpEventSender sender = new HttpEventSender(new NativeHttpTaskSink(target));
        sender.logMessage("m");
        // logCode and logCount both take an int. Only the method name in the log tells a DSCP
        // change from a call to logCode.
        sender.logCode(1);
        sender.logInfo("i");
        sender.logWarning("w");
        sender.logError("e");
        sender.logTrace("t");
        sender.logDebug("d");
        sender.logNotice("n");
        sender.logLength(2);
        sender.logPort(3);
        sender.logCount(4);
        // Only the first argument is recorded, so this call logs as reportResult(5).
        sender.reportResult(5, 0, 0);
        assertEquals("logMessage(m);logCode(1);logInfo(i);logWarning(w);logError(e);logTrace(t);logDebug(d);"
            + "logNotice(n);logLength(2);logPort(3);logCount(4);reportResult(5);", log.toString());
    }
}
