/*
 * Decodes a stream id and tone type from the incoming body, then stops that tone on the stream's
 * call id. Errors from the media layer are logged and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneType;
import cip.sys.SystemException;

import java.io.IOException;

final class ToneMessage extends CcMessage
{
   /**
    * STOP stays in effect when the body is too short to hold a tone field.
    */
   private ToneType toneType = ToneType.STOP;
   @Override
   void decode(MessageReader r) throws IOException
   {
      if (r.getRemaining() >= 5)
         streamInfo = r.readSingleId();
      // This check runs after the stream id is read, so it counts only the bytes that follow it.
      if (r.getRemaining() >= 12)
      {
         int tt = r.readInt();
         SccpMessageFactory.logWarning(this.getClass().getName(),"####Rcvd ToneType:("+tt +") streamId:(" 
        		 + streamInfo.getCallId()+")from CCM");
         toneType = toToneType(tt);
      }
   }
   @Override
   void execute()
   {
      try
      {
         // Both exception types are caught and logged at info level, so a failed stop does not
         // propagate out of execute.
         getStreaming().stopTone(toneType,streamInfo.getCallId());
      }

      catch (MediaManagerException m)
      {
    	   SccpMessageFactory.logInfo(this.getClass().getName(),m.toString());
      }
      catch (SystemException se)
      { SccpMessageFactory.logInfo(this.getClass().getName()," startTone"+se.toString()); }
   }
}
