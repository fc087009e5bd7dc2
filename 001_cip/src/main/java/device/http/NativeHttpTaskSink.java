/*
 * Turns messages of the HttpEventListener family into direct calls on an HttpEventListener.
 * sinkMessage forwards to the static dispatchMessage, which other code can call with any listener.
 * Messages from another family are dropped without a log, and unknown IDs within the family are
 * logged as warnings.
 */
package device.http;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Dispatches messages of the HttpEventListener family to a listener.
 */
public final class NativeHttpTaskSink implements MessageSink {

    /**
     * Fixed at construction; every message sinkMessage receives goes to it.
     */
    private final HttpEventListener target;

    public NativeHttpTaskSink(HttpEventListener target) {
        this.target = target;
    }

    @Override
    public void sinkMessage(Message m) {
        dispatchMessage(target, m);
    }

    public static void dispatchMessage(HttpEventListener listener, Message msg) {
        // Only the family id is compared, not the family object.
        if (msg.getFamily().getId() == HttpEventListener.factory.getId()) {
            // The cast assumes every message of this family carries parameters.
            MessageWithParams m = (MessageWithParams) msg;
            switch (m.getID()) {
                // IDs 5, 6, 20, 21, 22, 23 and 18 each pass one string, param1, to a logging
                // method.
                case 5: {
                    listener.logTrace((String)m.getParam1());
                }
                break;
                case 6: {
                    listener.logNotice((String)m.getParam1());
                }
                break;
                case 20: {
                    listener.logInfo((String)m.getParam1());
                }
                break;
                case 21: {
                    listener.logWarning((String)m.getParam1());
                }
                break;
                case 22: {
                    listener.logError((String)m.getParam1());
                }
                break;
                case 23: {
                    listener.logDebug((String)m.getParam1());
                }
                break;
                case 18: {
                    listener.logMessage((String)m.getParam1());
                }
                break;
                case 19: {
                    // IDs 19, 8, 16 and 7 each unbox one Integer from param1.
                    listener.logCode(((Integer)m.getParam1()).intValue());
                }
                break;
                case 8: {
                    listener.logPort(((Integer)m.getParam1()).intValue());
                }
                break;
                case 16: {
                    listener.logCount(((Integer)m.getParam1()).intValue());
                }
                break;
                case 7: {
                    listener.logLength(((Integer)m.getParam1()).intValue());
                }
                break;
                case 1: {
                    // ID 1 unpacks a connection, two ints, two strings, an int and a string,
                    // matching the arguments HttpClientConnection passes to reportRequest.
                    listener.reportRequest(
                        (HttpClientConnection)m.getParam1(),
                        ((Integer)m.getParam2()).intValue(),
                        ((Integer)m.getParam3()).intValue(),
                        (String)m.getParam4(),
                        (String)m.getParam5(),
                        ((Integer)m.getParam6()).intValue(),
                        (String)m.getParam7());
                }
                break;
                case 2: {
                    // ID 2 expects param5 to be a NameValueArrays and spreads its two arrays into
                    // the last two arguments.
                    NameValueArrays nv = (NameValueArrays) m.getParam5();
                    listener.reportHeaders(
                        ((Integer)m.getParam1()).intValue(),
                        ((Integer)m.getParam2()).intValue(),
                        ((Integer)m.getParam3()).intValue(),
                        ((Integer)m.getParam4()).intValue(),
                        nv.names,
                        nv.values);
                }
                break;
                case 4: {
                    // ID 4 matches the arguments replyAuthentication passes to reportResponse:
                    // response, connection id, an int and two strings.
                    listener.reportResponse(
                         (HttpClientResponse)m.getParam1(),
                         ((Integer)m.getParam2()).intValue(),
                         ((Integer)m.getParam3()).intValue(),
                         (String)m.getParam4(),
                         (String)m.getParam5());
                }
                break;
                case 9: {
                    // ID 9 unboxes three Integers.
                    listener.reportResult(
                         ((Integer)m.getParam1()).intValue(),
                         ((Integer)m.getParam2()).intValue(),
                         ((Integer)m.getParam3()).intValue());
                }
                break;
                // Any other ID, such as 3, is logged and ignored.
                default: {
                    HttpClientLog.logWarning("Unrecognized IHttpTask type: " + m.getID());
                }
            }
        }
    }

}
