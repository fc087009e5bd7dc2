package cip.g3.userio;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Internal LevelListener that stores the current log level in {@link UserIoLog}.
 */
final class LoggerBinding
	implements LevelListener
{
	@Override
	public void levelChanged(final LogLevel level)
	{
		// Each level change replaces the stored level; nothing else is updated.
		UserIoLog.level = level;
	}
}
