package codec.xml;

import cip.logger.LogLevel;

/**
 * Holds the address and port of the CAPF server.
 **/
public final class CapfInfo
{
    public final String host;
    public final int port;

    public CapfInfo(int port, String host)
    {
        if (XmlLog.isEnabled(LogLevel.INFO))
        {
            XmlLog.logger.logInfo(getClass().getName(), "?", "Get Capf Info: IP = " + host + ", port = " + port);
        }
        this.host = host;
        this.port = port;
    }
}
