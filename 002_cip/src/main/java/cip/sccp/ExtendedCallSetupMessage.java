/*
 * Decodes the extended call setup message into the fields inherited from CallSetupMessage, reading
 * them in one fixed wire order.
 */
package cip.sccp;

import callagent.CallId;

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
    // Wire order is the call handle, six ints (the fourth turned into a CallId), then twelve
    // strings read without a width; moving any read shifts every later field.
    callHandle = reader.readIdPair();
    sequence = reader.readInt();
    priority = reader.readInt();
    callType = reader.readInt();
    callMode = CallId.of(reader.readInt());
    flagMask = reader.readInt();
    flags = reader.readInt();
    calledName = reader.readString();
    calledNumber = reader.readString();
    callingName = reader.readString();
    callingNumber = reader.readString();
    redirectName = reader.readString();
    redirectNumber = reader.readString();
    originalName = reader.readString();
    originalNumber = reader.readString();
    lineLabel = reader.readString();
    lineDescription = reader.readString();
    subscriberId = reader.readString();
    deviceName = reader.readString();
  }
}
