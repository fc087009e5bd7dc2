/*
 * Has no payload; running it, or calling sendStart with a stream id, reports that stream closed
 * with code 2.
 */
package cip.sccp;

class SccpActionB extends CcMessage
{
   @Override
   void decode(MessageReader r)
   {
   }
   @Override
   void execute()
   {
      getStreamHandle().socketClosed(getMessageId(), 2);
   }
   void sendStart(int streamId)
   {
      getStreamHandle().socketClosed(streamId, 2);
   }
}
