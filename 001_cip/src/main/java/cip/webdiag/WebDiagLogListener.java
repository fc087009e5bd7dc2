package cip.webdiag;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

//++
//++		Class WebDiagLogListener
//++
//++		This class listens for level changes to the WebDiag
//++			logger.  When the level is changed,
//++			it will notify the log class
//++
final class WebDiagLogListener implements LevelListener
{
	/*+==============================================+
	|											   |
	|	public void levelChanged(LogLevel level)	   |
	|											   |
	|	this method captures the level and saves it    |
	|	in the logLevel static variable				   |
	+===============================================*/
	@Override
	public void levelChanged(LogLevel level)
	{
		// Stored in a static field so WebDiagLog.isLoggable picks up the new level on its next
		// call without needing a reference to this listener.
		WebDiagLog.logLevel = level;
	}
}
