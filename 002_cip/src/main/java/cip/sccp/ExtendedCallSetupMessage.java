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
    callHandle = reader.readIdPair();
    lineInstance = reader.readInt();
    callHandle = reader.readInt();
    callType = reader.readInt();
    callMode = CallMode.fromValue(reader.readInt());
    callInstance = reader.readInt();
    callStatus = reader.readInt();
    callingPartyName = reader.readString();
    callingParty = reader.readString();
    calledPartyName = reader.readString();
    calledParty = reader.readString();
    originalCalledPartyName = reader.readString();
    originalCalledParty = reader.readString();
    lastRedirectingPartyName = reader.readString();
    lastRedirectingParty = reader.readString();
    callingPartyVoiceMailbox = reader.readString();
    calledPartyVoiceMailbox = reader.readString();
    originalCalledPartyVoiceMailbox = reader.readString();
    lastRedirectingVoiceMailbox = reader.readString();
  }
}
