/*
 * Declares the callbacks of an HTTP event service: log calls that carry one string or int, and
 * report calls that carry request, header, response and result data keyed by a request id. Classes
 * in this package get it from SystemManager and call it. Its factory builds HttpEventSender, which
 * turns each call into a message.
 */
package device.http;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * This interface defines the callbacks for result events.
 */
public interface HttpEventListener extends Service
{
    /**
     * This factory will generate a sink that listens for messages relevant
     * to HttpEventSender
     */
    public final static MessageFamily factory = new HttpEventSenderFactory();

    public void logMessage(String msg);

    public void logCode(int code);

    public void logInfo(String info);

    public void logWarning(String warning);

    public void logError(String error);

    public void logTrace(String trace);

    public void logDebug(String debug);

    public void logNotice(String notice);

    public void logLength(int len);

    public void logPort(int port);

    public void logCount(int count);

    public void reportResult(int id, int doneRead, int status);

    public void reportResponse(HttpClientResponse response, int id, int sslState, String blockName, String cipher);

    /**
     * names and values are parallel arrays: HttpResponseWriter fills entry i of each from the same
     * header.
     */
    public void reportHeaders(int id, int statusCode, int httpState, int position, String[] names, String[] values);

    public void reportRequest(HttpClientConnection conn, int id, int contentLen, String userName, String proxyUserName, int port, final String host);

}
