/*
 * Copies each reported log level into the shared Log.level whenever the level changes.
 */
package cip.service;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LoggerRegistrar implements LevelListener
{
	@Override
	public void levelChanged(LogLevel level)
	{
		Log.level = level;
	}
}
