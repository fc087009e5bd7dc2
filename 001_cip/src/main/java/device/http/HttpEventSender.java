/*
 * Turns each HttpEventListener call into a MessageWithParams of the listener's factory family and
 * hands it to the sink given at construction, so the call is delivered as a message instead of
 * being run here. Every method takes the same three steps. It builds the message with a short id
 * of its own, boxes int arguments as Integer because message parameters are objects, then passes
 * the message to getSink().sinkMessage.
 */
package device.http;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

final public class HttpEventSender extends MessageHandler implements
    HttpEventListener {

  public HttpEventSender(MessageSink sink) {
    super(sink);
  }

  /**
   * The short id, 20 here, is what tells this call apart from the other methods of the same
   * family; no two methods in this class share one, so a new method needs an unused id.
   */
  public void logInfo(String record) {
    MessageWithParams msg = new MessageWithParams(factory, this, (short) 20,
        record);
    getSink().sinkMessage(msg);
  }

  public void logWarning(String warning) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 21, warning);
    getSink().sinkMessage(msg);
  }

  public void logError(String error) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 22, error);
    getSink().sinkMessage(msg);
  }

  public void logDebug(String debug) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 23, debug);
    getSink().sinkMessage(msg);
  }

  public void logMessage(String msgData) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 18, msgData);
    getSink().sinkMessage(msg);
  }

  public void logCode(int code) {
    MessageWithParams msg = new MessageWithParams(factory, this, (short) 19,
        new Integer(code));
    getSink().sinkMessage(msg);
  }

  public void logNotice(String notice) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 6, notice);
    getSink().sinkMessage(msg);
  }

  public void logLength(int len) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 7, new Integer(len));
    getSink().sinkMessage(msg);
  }

  public void logPort(int port) {
    MessageWithParams msg = new MessageWithParams(factory, this, (short) 8,
        new Integer(port));
    getSink().sinkMessage(msg);
  }

  public void logTrace(String trace) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 5, trace);
    getSink().sinkMessage(msg);
  }

  public void reportRequest(HttpClientConnection conn, int reqId,
      int httpMethod, String url, String headers, int headersLen,
      String postData) {
    // Seven parameters are packed by position after the id: the connection object itself, the
    // three ints boxed and the strings as they are, so the receiver sees them in exactly this
    // order.
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 1, conn,
        new Integer(reqId), new Integer(httpMethod),
        url, headers, new Integer(headersLen), postData);
    getSink().sinkMessage(msg);
  }

  public void reportHeaders(int reqId, int statusCode, int properties,
      int contentLen, String[] names, String[] values) {

    // The two parallel header arrays travel as one NameValueArrays parameter, which keeps them
    // together as a single message argument.
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 2, new Integer(reqId),
        new Integer(statusCode), new Integer(properties),
        new Integer(contentLen),
        new NameValueArrays(names, values));
    getSink().sinkMessage(msg);
  }

  public void reportResponse(HttpClientResponse response, int reqId,
      int contentLen, String contentEnc, String transEnc) {
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 4,
        response, new Integer(reqId), new Integer(contentLen), contentEnc,
        transEnc);
    getSink().sinkMessage(msg);
  }

  public void reportResult(int reqId, int doneRead, int httpState) {
    // Result messages carry only ints, as three boxed values under id 9.
    MessageWithParams msg = new MessageWithParams(factory, this,
        (short) 9,
        new Integer(reqId), new Integer(doneRead), new Integer(httpState));
    getSink().sinkMessage(msg);
  }

  public void logCount(int cnt) {
    MessageWithParams msg = new MessageWithParams(factory, this, (short) 16,
        new Integer(cnt));
    getSink().sinkMessage(msg);
  }
}
