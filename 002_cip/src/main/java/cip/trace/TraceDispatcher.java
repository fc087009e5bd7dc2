package cip.trace;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * Manages the logging of trace records. TraceDispatcher permits the definition
 * of a system-level TraceSink, an interface implemented by classes providing
 * services to write trace records.
 * <p>
 * Sources of trace records simply publish records as needed; the
 * TraceDispatcher, if it has a TraceSink, feeds the pending records to the sink
 * in the order received until the sink refuses one. Pending records are kept,
 * up to the 5 most recent ones. This mechanism ensures that even the trace
 * records published before a TraceSink was defined are passed on later.
 */

public class TraceDispatcher
{
    /**
     * Up to 5 pending records, oldest first; access is not synchronized.
     */
    private static Vector recentTraces = new Vector();

    static TraceSink sink = null;

    static StatusProperty alarmProperty = null;
    
    /**
     * Allows setting of the sink member attribute that acts as a destination
     * for all traces published.
     * @param aSink the destination sink
     */
    public static void setSink( TraceSink aSink )
    {
        sink = aSink;
        // A null-text record is never queued; it only sends the records that built up before the
        // sink existed.
        publish( new TraceRecord( null, -1 ) );
    }

    /**
     * Fetches the trace alarm status property.
     */
    static StatusProperty getAlarmProperty()
    {
        // The lookup is retried on every call until it succeeds; a missing property returns null
        // and nothing is cached.
        if ( alarmProperty == null )
        {
            PropertyManagerServices pm = SystemManager.getPropertyManager();
            if ( pm != null )
            {
                if ( !pm.propertyExists( "device.trace.display.alarm" ) )
                {
                    // do not be so strict if sometimes the properties not there
                }
                else
                {
                    try
                    {
                        alarmProperty = (StatusProperty)pm.getProperty( "device.trace.display.alarm" );
                    }
                    catch ( PropertyException e1 )
                    {
                        if ( TraceLog.isEnabled( LogLevel.INFO ) )
                            TraceLog.logger.exception( e1 );
                    }
                }
            }
        }
        return alarmProperty;
    }

    /**
     * Publish a String record to be logged (delegates to the publish method 
     * for the TraceRecord).
     * @param msg the message to be logged
     */
    public static void publish( String msg )
    {
        TraceDispatcher.publish( new TraceRecord( msg, 0 ) );
    }

    /**
     * Publish a TraceRecord. Any trace records accumulated in recentTraces
     * also get passed on in the order received.
     * @param r the TraceRecord to be logged
     */
    public static void publish( TraceRecord r )
    {
        if ( r.getText() != null )
        {
            // check if item same as the last one, skip if so
            if ( recentTraces.size() > 0 )
            {
                TraceRecord last = (TraceRecord)recentTraces.lastElement();
                // Only back-to-back duplicates are dropped, and only while the earlier record is
                // still pending.
                if ( r.getText().equals( last.getText() ) && r.getLevel() == last.getLevel() )
                    return;
            }

            // publishing a real trace
            recentTraces.addElement( r );
            // The oldest records are dropped; with 6 pending, the first is removed.
            while ( recentTraces.size() > 5 )
            {
                TraceRecord rr = (TraceRecord)recentTraces.firstElement();
                recentTraces.removeElement( rr );
            }
        }

        if ( sink == null )
            return;

        while ( recentTraces.size() > 0 )
        {
            r = (TraceRecord)recentTraces.firstElement();
            // A refused record stays at the head and is tried first on the next publish call.
            if ( !sink.accept( r ) )
                break;

            // The alarm property is set only for records the sink has accepted.
            if ( getAlarmProperty() != null )
                alarmProperty.addEntry( r.getText() );

            recentTraces.removeElement( r );
        }
    }
}
