/*
 * Supplies a MessageQueueManager; BaseFeature's version returns null without a listener.
 */
package cip.comp;

import cip.sys.MessageQueueManager;

public interface SystemProvider {

  public MessageQueueManager getSystemHandle();
}
