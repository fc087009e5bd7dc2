/*
 * Abstract configuration base whose constructor passes its MessageQueueManager straight to
 * ConfigManager2.
 */
package cip.cfg;

import cip.sys.MessageQueueManager;

abstract class BaseConfig extends ConfigManager2
{
  BaseConfig(MessageQueueManager queueManager)
  {
    super(queueManager);
  }

}
