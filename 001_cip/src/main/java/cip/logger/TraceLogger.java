package cip.logger;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * A message handler implementation of the LogService interface. It delivers the
 * events that are sent to the LogService to the message sink.
 * Each call to any of the log methods creates a compound message: a level and
 * four strings.
 */
public final class TraceLogger extends MessageHandler implements LogService {

    /**
     * Cached name of the first thread that logs through this instance with a null last argument.
     */
    private String threadName;

    public TraceLogger(MessageSink sink) {
        super(sink);
    }
    
    /**
     * Logs a message at DEBUG level.
     * @param aCategory The message category
     * @param aDescription The message text
     * @param aTtid The message details
     */
    public void logInfo(String aCategory, String aDescription, String aTtid){ 
        // The method names and the levels they send do not line up; each sends the level its own
        // comment names.
        log(LogLevel.DEBUG, aCategory, aDescription, aTtid, null);
    }

    /**
     * Logs a message at INFO level.
     * @param aCategory The message category
     * @param aDescription The message text
     * @param aTtid The message details
     */
    public void logWarning(String aCategory, String aDescription, String aTtid){ 
        log(LogLevel.INFO, aCategory, aDescription, aTtid, null);
    }

    /**
     * Logs a message at NOTICE level.
     * @param aMethod The message category
     * @param aText The message text
     * @param aTtid The message details
     */
    public void logDebug(String aMethod, String aText, String aTtid){ 
        log(LogLevel.NOTICE, aMethod, aText, aTtid, null);
    }

    /**
     * Logs a message at WARN level.
     * @param aMethod The message category
     * @param aText The message text
     * @param aTtid The message details
     */
    public void logError(String aMethod, String aText, String aTtid){ 
        log(LogLevel.WARN, aMethod, aText, aTtid, null);
    }

    /**
     * Logs a message at ERROR level.
     * @param aMethod The message category
     * @param aText The message text
     * @param aTtid The message details
     */
    public void logTrace(String aMethod, String aText, String aTtid){ 
        log(LogLevel.ERROR, aMethod, aText, aTtid, null);
    }

    /**
     * Logs a message at CRIT level.
     * @param aMethod The message category
     * @param aText The message text
     * @param aTtid The message details
     */
    public void logFatal(String aMethod, String aText, String aTtid){ 
        log(LogLevel.CRIT, aMethod, aText, aTtid, null);
    }

    /**
     * Logs a message at EMERG level.
     * @param aMethod The message category
     * @param aText The message text
     * @param aTtid The message details
     */
    public void logNotice(String aMethod, String aText, String aTtid){ 
        log(LogLevel.EMERG, aMethod, aText, aTtid, null);
    }
    
    
    /**
     * Logs a throwable
     */
    public void logException(Throwable e){
        // Id 2 must match the exception case in LoggerMessageDispatcher.dispatch.
        getSink().sinkMessage( 
             new MessageWithParams( LogService.factory, this, (short) 2, e));
    }
    
    /**
     * Logs an entry; the current thread name is used when the last argument is null.
     */
    public void log(LogLevel aLevel, 
                    String aCategory, 
                    String aMsgType, 
                    String aWritecategory, 
                    String aMethod){
                        
        // Id 1 and the parameter order must match the log entry case in
        // LoggerMessageDispatcher.dispatch.
        getSink().sinkMessage( 
                    new MessageWithParams( LogService.factory, 
                                           this, 
                                           (short) 1, 
                                           aLevel, 
                                           aCategory, 
                                           aMsgType, 
                                           aWritecategory, 
                                           null != aMethod? aMethod : getThreadName() ));
    }

    private String getThreadName() {
        // Computed once, so later calls from other threads still get the first caller's name.
        if(threadName == null) {
            threadName = Thread.currentThread().getName();
        }
        return threadName;
    }    
}
