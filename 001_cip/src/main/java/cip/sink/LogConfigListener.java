package cip.sink;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
Keeps the log level of this package up to date.
*/
final class LogConfigListener implements LevelListener
{
    public void levelChanged(LogLevel newLevel)
    {
	SubscriptionLog.logLevel = newLevel;
    }
}
