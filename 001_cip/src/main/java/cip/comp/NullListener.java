/*
 * Do-nothing ComponentEvents that Feature installs as its default listener: all callbacks are
 * empty, and subscribe and getQueueManager return null, so BaseFeature.getSystemHandle yields null
 * for it.
 */
package cip.comp;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

final class NullListener implements ComponentEvents {

  public void onMessage(boolean active,String label) {}
  public void onEvent(Object event) {}

  public void receiveFeatureEvents(boolean argFlag) {}
  public void receiveNavigationEvents(boolean argFlag) {}
  public void receiveKeypadEvents(boolean argFlag) {}

  public void onDestroy() {}
  public void onTitle(String title) {}
  public void onClose() {}

  public MessageHandler subscribe(MessageFamily filter,
      MessageSink listener) {
    return null;
  }

  public void unsubscribe(MessageHandler handler) {}

  public MessageQueueManager getQueueManager() {
    return null;
  }
}
