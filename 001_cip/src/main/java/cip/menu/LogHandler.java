package cip.menu;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Internal LevelListener that stores the current log level in {@link GoLog}.
 */
final class LogHandler
	implements LevelListener
{
	@Override
	public void levelChanged(final LogLevel level)
	{
		// Writes the shared static level; each level change replaces the previous value.
		GoLog.level = level;
	}
}
