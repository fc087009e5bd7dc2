package codec.xml;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * A static object containing the infrastructure required by this package
 * to perform logging.
 *
 * see codec.xml.LoggerBinding
 */
class XmlLog
{
    /**
     * This is the level that isEnabled compares against. Changing it changes which log calls pass.
     */
    static LogLevel defaultLevel = LogLevel.NOTICE;
    
    // The service handle of the Log Facility
    static final ServiceLocator systemHandle = SystemManager.getService(TraceListener.class);
    
    // The Log Facility
    static final TraceListener logFacility = (TraceListener) systemHandle.getInterface(TraceListener.class);
    
    static final ServiceLocator loggerHandle = SystemManager.getService(LogService.class);
    
    // The Logger
    static final LogService logger = (LogService) loggerHandle.getInterface(LogService.class);
    
    // The Category to which this module writes data
    static final TraceSetting logCategory = new TraceSetting( "cip.xml", "debug","XML", "", defaultLevel.toString() );
    
    // The listener to use for this Category
    static LevelListener logHandler = new LoggerBinding();
    
    /**
     * Registers the listener once, when the class loads. If either service lookup fails, the class
     * cannot load.
     */
    static
    {
        logFacility.addLevelListener( logCategory, logHandler );
    } 
    
    
    private XmlLog()
    {
        //  Default constructor
    }
    
    static boolean isEnabled( LogLevel level)
    {
        // Tests whether the given level includes the default level.
        return level.includes( XmlLog.defaultLevel );
    }
}
