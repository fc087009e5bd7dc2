package device.http;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * This interface defines the callback for returning Http start events.
 */
public interface HttpStartListener extends Service {
  /**
   * This factory will generate a sink that listens for messages relevant to
   * HttpStartEventSender
   */
  public final static MessageFamily factory = new HttpStartEventSenderFactory();

  public void onStart();
}
