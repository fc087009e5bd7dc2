package codec.xml;

import cip.logger.LogLevel;

/**
 * Holds the address and port of the CAPF server.
 **/
public final class CapfInfo
{
    public final String ipAddress;
    public final int port;

    public CapfInfo(int port, String ipAddress)
    {
        if (XmlLog.isEnabled(LogLevel.INFO))
        {
            XmlLog.logger.logInfo(getClass().getName(), "?", "Get Capf Info: IP = " + ipAddress + ", port = " + port);
        }
        this.ipAddress = ipAddress;
        this.port = port;
    }
}
