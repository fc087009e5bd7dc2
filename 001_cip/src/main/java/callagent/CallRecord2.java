/*
 * Holds one call-history record with up to two display entries, remote identity, start time, a
 * formatted time string and a reason, and serializes it to and from a versioned binary layout.
 * Slot 1 holding the shared firstEntry placeholder marks that no second entry exists, and the
 * latest-detail and latest-info getters use that marker to choose which slot to read. readFrom
 * accepts older format versions by skipping absent fields and filling in defaults. writeTo always
 * writes every field, which is the layout readFrom expects for version 9 and above.
 */
package callagent;

import cip.pool.TimeUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 *  The CallRecord2 class defines application-specific
 *  call records and the associated functions.
 */

public class CallRecord2
{
     int id;
     Integer priority;
     /**
      * Placeholder compared with equals; a slot holding it counts as unset.
      */
     public CallRecordEntry firstEntry = new CallRecordEntry( "", "", "", "" );
     /**
      * Both slots start as the placeholder; slot 0 is replaced by the detailed constructor and by
      * readFrom.
      */
     public CallRecordEntry[] entries = {firstEntry, firstEntry};
     long startTime;
     CallHistoryProperty historyProperty;
     CallState reason;
     String remoteId;
     String remoteName = "";
     String remoteNumber = "";
     String localName = CallType.UNKNOWN.toString();

     public CallRecord2()
     {
         // The no-argument constructor sets only priority to -1; remoteId and reason stay null and
         // startTime stays 0.
         priority = new Integer( -1 );
     }

    /**
     * Returns the first slot still holding the placeholder: 0 if slot 0 is unset, 1 if only slot 1
     * is, and 2 when both are filled; the test relies on CallRecordEntry.equals.
     */
    public int getCurrentIndex()
    {
        if( firstEntry.equals( entries[0] ) )
            return 0;
        if( firstEntry.equals( entries[1] ) )
            return 1;

        return 2;
    }
    
    /**
     * Fills slot 0 from the display arguments, leaves slot 1 as the placeholder, and stamps
     * startTime with the current clock; remoteNumber stays empty until a time is set.
     */
    CallRecord2( int id, String displayName, String displayNumber, String detail, String info, Integer priority, CallState reason, String remoteId, String remoteName, String localName )
    {
        this.id = id;
        this.priority = priority;
        this.reason = reason;
        this.remoteId = remoteId;
        this.remoteName = remoteName;
        entries[0] = new CallRecordEntry( displayName, displayNumber, detail, info );
        startTime = System.currentTimeMillis();
        this.localName = localName;
    }

    public String getDisplayName()
    {
        return entries[0].displayName;
    }

    public String getDisplayNumber()
    {
        return entries[0].displayNumber;
    }

    public String getLatestDetail()
    {
        // When slot 1 is not the placeholder it holds the newer entry and wins; otherwise slot 0
        // is read.
        return( firstEntry.equals( entries[1] ) == false? entries[1].detail : entries[0].detail );
    }

    public String getLatestInfo()
    {
        return( firstEntry.equals( entries[1] ) == false? entries[1].info : entries[0].info );
    }
    
    /**
     * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getEntryInfo( int index )
    {
        return entries[index].info;
    }

    public String getEntryDetail( int index )
    {
        return entries[index].detail;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime( long newStartTime )
    {
        startTime = newStartTime;
    }

    public String getRemoteId()
    {
        return remoteId;
    }

    public String getRemoteName()
    {
        return remoteName;
    }

    public String getRemoteNumber()
    {
        return remoteNumber;
    }
    
    /**
     * remoteNumber is reused to hold a formatted clock string, and it changes only when
     * currentTime is past startTime; for example, start 1000 and current 61000 formats 60000 ms.
     */
    public void setElapsedTime( long currentTime )
    {
         if( currentTime > startTime )
            remoteNumber = TimeUtil.formatClock( currentTime - startTime);
    }

    /**
     * A talk time of 0 stores the literal text hidden instead of a clock value.
     */
    public void setTalkTime( CallTimer timer )
    {
        if( timer.getTalkTime() == 0 )
            remoteNumber = "hidden";
        else remoteNumber = TimeUtil.formatClock( timer.getTalkTime() );
    }

    public void setLocalName( String newName )
    {
        localName = newName;
    }

    public String getHistoryName()
    {
        // historyProperty must be set before this call, or it throws NullPointerException.
        return historyProperty.getName();
    }

    public String getLocalName()
    {
        return( localName );
    }

    public CallState getReason()
    {
        return reason;
    }

    /**
     * Field order must match writeTo exactly. Version 7 and above adds the second entry, 8 adds
     * remoteName and remoteNumber, and 9 adds localName and reason; below each threshold the
     * defaults apply instead.
     */
    public void readFrom( DataInput in, int formatVersion ) throws IOException
    {
        id = in.readInt();
        // A fresh entry replaces slot 0 so the assignments below never mutate the shared
        // placeholder.
        entries[0] = new CallRecordEntry( "", "", "", "" );
        entries[0].displayName = in.readUTF();
        entries[0].displayNumber = in.readUTF();
        entries[0].detail = in.readUTF();
        entries[0].info = in.readUTF();
        if( formatVersion >= 7 )
        {
            entries[1] = new CallRecordEntry( "", "", "", "" );
            entries[1].displayName = in.readUTF();
            entries[1].displayNumber = in.readUTF();
            entries[1].detail = in.readUTF();
            entries[1].info = in.readUTF();
            // An all-empty second entry is mapped back to the placeholder, so getCurrentIndex and
            // the latest getters treat it as absent. The placeholder's empty fields written by
            // writeTo round-trip this way.
            if( entries[1].displayName.equals( "") && entries[1].displayNumber.equals( "" ) && entries[1].detail.equals( "" ) && entries[1].info.equals( "" ) )
                entries[1] = firstEntry;
        }
        startTime = in.readLong();
        remoteId = in.readUTF();
        if( formatVersion >= 8 )
        {
            remoteName = in.readUTF();
            remoteNumber = in.readUTF();
        }
        else
        {
            remoteName = "";
            remoteNumber = "";
        }
        if( formatVersion >= 9 )
        {
            localName = in.readUTF();
            reason = CallState.fromValue( in.readInt() );
        }
        else
        {
            localName = CallType.UNKNOWN.toString();
            reason = CallState.INACTIVE;
        }
    }
    
    public void writeTo( DataOutput out ) throws IOException
    {
        out.writeInt( id );
        out.writeUTF( entries[0].displayName );
        out.writeUTF( entries[0].displayNumber );
        out.writeUTF( entries[0].detail );
        out.writeUTF( entries[0].info );
        out.writeUTF( entries[1].displayName );
        out.writeUTF( entries[1].displayNumber );
        out.writeUTF( entries[1].detail );
        out.writeUTF( entries[1].info );
        out.writeLong( startTime );
        out.writeUTF( remoteId );
        out.writeUTF( remoteName );
        out.writeUTF( remoteNumber );
        out.writeUTF( localName );
        // reason must be non-null here; records read from versions below 9 get INACTIVE.
        out.writeInt( reason.getValue() );
    }

    /**
     * Two records match when startTime and remoteId agree, whatever their entries hold; remoteId
     * must be non-null on this side.
     */
    @Override
    public boolean equals( Object obj )
    {
        if( obj != null && obj instanceof CallRecord2)
        {
            CallRecord2 tmp = (CallRecord2)obj;
            if( startTime == tmp.startTime && remoteId.equals( tmp.remoteId ) )
            {
                return true;
            }
        }
        return false;
    }
}
