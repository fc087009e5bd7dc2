package device.http;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * This class is responsible for transforming a CIP message into a natural (in
 * this case, a Java event) for Http event listeners, and should NOT be accessed
 * directly by clients. This is an implementation for a message distributor pattern.
 * Implementation of the message tier for Http event distributor, which delivers
 * CIP messages to the message dispatcher. Do not inherit from this class.
 */
final public class HttpResponseEventSender extends MessageHandler implements
    HttpListener {
  /**
   * Constructor that builds the sink to the event listener.
   */
  public HttpResponseEventSender(MessageSink sink) {
    super(sink);
  }

  /**
   * This will send a message to the event listener when an error occurs in an
   * Http request.
   */
  public void onError(int code) {
    // ID 0 carries the error code boxed as parameter 1, which is the form HttpMessageDispatcher
    // casts it back from.
    MessageWithParams msg = new MessageWithParams(FACTORY, this, (short) 0,
        new Integer(code));
    getSink().sinkMessage(msg);
  }

  /**
   * This will send a message to the event listener when a successful Http
   * request completes.
   */
  public void onSuccess(HttpClientResponse response) {
    MessageWithParams msg = new MessageWithParams(FACTORY, this, (short) 1,
        response);
    getSink().sinkMessage(msg);
  }

  /**
   * This will send a message to the event listener when an Http request requires
   * authentication.
   */
  public void onAuthRequired(HttpClientResponse response) {
    MessageWithParams msg = new MessageWithParams(FACTORY, this,
        (short) 3, response);
    getSink().sinkMessage(msg);
  }

  /**
   * This will generate a message when and if an Http request is cancelled.
   */
  public void onCancelled() {
    // ID 2 has no parameters; the dispatcher calls onCancelled without reading any.
    MessageWithParams msg = new MessageWithParams(FACTORY, this,
        (short) 2);
    getSink().sinkMessage(msg);
  }

}
