/*
 * Copies each reported log level into PropertyLogger's static level, which its isLevelEnabled
 * check reads.
 */
package cip.props;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Property Manager logging level setter/listener.
 *
 */
final class LoggerLevelSetter implements LevelListener
{
	@Override
	public void levelChanged(final LogLevel level)
	{
		PropertyLogger.level = level;
	}
}
