package cip.sccp;

import cip.callagent.CallMode;

import java.io.IOException;

final class ExtendedCallSetupMessage
  extends CallSetupMessage
{
  /**
   * Constructor.
   */
  ExtendedCallSetupMessage()
  {
    super();
  }

  /**
   * Decode the data for this message.
   */
  @Override
  void decode(MessageReader reader) throws IOException
  {
    callReference = reader.readCallReference();
    lineInstance = reader.readInt();
    callId = reader.readInt();
    callType = reader.readInt();
    callMode = CallMode.fromValue(reader.readInt());
    callInstance = reader.readInt();
    callStatus = reader.readInt();
    callingPartyName = reader.readVariableString();
    callingParty = reader.readVariableString();
    calledPartyName = reader.readVariableString();
    calledParty = reader.readVariableString();
    originalCalledPartyName = reader.readVariableString();
    originalCalledParty = reader.readVariableString();
    lastRedirectingPartyName = reader.readVariableString();
    lastRedirectingParty = reader.readVariableString();
    callingPartyVoiceMailbox = reader.readVariableString();
    calledPartyVoiceMailbox = reader.readVariableString();
    originalCalledPartyVoiceMailbox = reader.readVariableString();
    lastRedirectingVoiceMailbox = reader.readVariableString();
  }
}
