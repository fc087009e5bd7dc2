package device.http;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 *  This class is responsible for transforming a CIP message into a natural (in
 *            this case, a Java event) for Http event listeners, and should NOT be accessed
 *            directly by clients. This is an implementation for a message distributor pattern.
 *            Implementation of the message tier for Http event distributor, which delivers
 *            CIP messages to the message dispatcher. Do not inherit from this class.
 */
final public class HttpStartEventSender extends MessageHandler implements
    HttpStartListener {

  public HttpStartEventSender(MessageSink sink) {
    super(sink);
  }

  public void onStart() {
    // ID 0 with no parameters; the start event carries no data.
    MessageWithParams msg = new MessageWithParams(factory, this, (short) 0);
    getSink().sinkMessage(msg);
  }
}
