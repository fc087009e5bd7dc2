/*
 * Builds HttpTask protocol messages. Each constructor boxes its ints as Integer parameters in the
 * order HttpTaskSink reads them back.
 */
package device.http;

import cip.sys.MessageWithParams;

final class HttpTaskMessage extends MessageWithParams {

    /**
     * The name and value arrays become param5 as copies, read back by message ID 0.
     */
    HttpTaskMessage(short commandType, int p1, int p2, int p3, int p4,
                    String[] n, String[] v) {
        super(HttpTask.protocolFactory, null, commandType,
                new Integer(p1), new Integer(p2),
                new Integer(p3), new Integer(p4), new NameValueArrays(n, v));
    }

    /**
     * Three ints fit the layout message ID 8 reads.
     */
    HttpTaskMessage(short commandType, int p1, int p2, int p3) {
        super(HttpTask.protocolFactory, null, commandType,
                new Integer(p1), new Integer(p2),
                new Integer(p3));
    }

    HttpTaskMessage(short commandType, String text) {
        super(HttpTask.protocolFactory, null, commandType, text);
    }

    HttpTaskMessage(short commandType) {
        super(HttpTask.protocolFactory, null, commandType);
    }

    HttpTaskMessage(short commandType, int p1) {
        super(HttpTask.protocolFactory, null, commandType, new Integer(p1));
    }

    /**
     * Fills the seven slots that message ID 1 unpacks for handleRequest, connection first.
     */
    HttpTaskMessage(short commandType, HttpClientConnection con, int p1, int p2, String p3, String p4, int p5, String p6) {
        super(HttpTask.protocolFactory, null, commandType, con, new Integer(p1), new Integer(p2), p3, p4, new Integer(p5), p6);
    }

    /**
     * Fills the five slots that message ID 2 passes to doAuthentication.
     */
    HttpTaskMessage(short commandType, HttpClientResponse response, int p1, int p2, String p3, String p4) {
        super(HttpTask.protocolFactory, null, commandType, response, new Integer(p1), new Integer(p2), p3, p4);
    }

}
