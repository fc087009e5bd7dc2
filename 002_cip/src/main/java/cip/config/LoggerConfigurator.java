package cip.config;

/**
 *
 * This LoggerConfigurator class allows extn to configure logger.
 */
final class LoggerConfigurator implements cip.logger.LevelListener
{
    //
    //***************************************************************************
    /**
     * This methods sets the log level. The log level should be one of the
     * field constants specified in LogLevel class.
     *
     * @param logLevel The log level to be set.
     */
    @Override
    public void levelChanged(final cip.logger.LogLevel logLevel)
    {
        // Sets the shared level that ConfigLog.isLoggable checks for the whole config package.
        ConfigLog.logLevel  = logLevel;
    }
}
