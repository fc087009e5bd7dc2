package cip.sccp;

import callagent.CallAgentId;
import callagent.IndexedRecord;
import cip.push.PushCallback;
import cip.push.PushRequest;

import java.io.IOException;

final class SessionMessage
  extends CcMessage implements PushCallback
{
  XmlPayloadHolder session;
  
  /**
   * Decode the data for this message.
   */
  @Override
  void decode(MessageReader reader) throws IOException
  {
    int softKeyTemplateIndex = reader.readInt();
    callHandle = reader.readIdPair();
    int payloadLength = reader.readInt();    
    int dataLength = reader.readInt();
    session = new XmlPayloadHolder(callHandle.getLineId(), callHandle.getCallId(), softKeyTemplateIndex, payloadLength, SccpMessageFactory.debugFlag);
    session.setPayload(reader.readBytes(dataLength));
  }
 
  @Override
  void execute()
  {
    session.parse();
    StateHolderMessage context = new StateHolderMessage(
        session.length,
        primaryConnection());
    PushRequest request = new PushRequest(
        session,
        context,
        this);
    getPushAgent().submit(request);
  }

  @Override
  public void onComplete(PushRequest request)
  {
    XmlPayloadHolder holder = (XmlPayloadHolder)request.getPayload();
    StateHolderMessage context = (StateHolderMessage)request.getContext();
    context.getState().completePush(new IndexedRecord(holder.type, holder.subtype), holder.status, holder.length, context.getConnection());
  }
}
