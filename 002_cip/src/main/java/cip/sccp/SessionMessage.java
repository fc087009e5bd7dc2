/*
 * Decodes an XML payload tied to a call and submits it to the push agent, receiving the outcome
 * later through onResponse. execute parses the payload and pairs it with a StateHolderMessage
 * holding the parsed length and the current event connection. The push agent hands the same
 * request back, and onResponse sends a party status built from the holder's type and subtype.
 */
package cip.sccp;

import callagent.CallAgentId;
import callagent.IndexedRecord;
import cip.push.ResponseListener;
import cip.push.PushRequest;

import java.io.IOException;

final class SessionMessage
  extends CcMessage implements ResponseListener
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
    // payloadLength is only stored in the holder; dataLength decides how many bytes are actually
    // read.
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
        getCcEvents());
    PushRequest request = new PushRequest(
        session,
        context,
        this);
    getPushAgent().submitRequest(request);
  }

  @Override
  public void onResponse(PushRequest request)
  {
    XmlPayloadHolder holder = (XmlPayloadHolder)request.getExecuteRequest();
    StateHolderMessage context = (StateHolderMessage)request.getResponse();
    context.getState().sendPartyStatusAlt(new IndexedRecord(holder.type, holder.subtype), request.getMaxAttempts(), holder.length, context.getContent());
  }
}
