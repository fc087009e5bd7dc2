package cip.sccp;

import java.io.IOException;

/**
 * Message handler for messages carrying a single int value.
 */
final class SccpIntMessage extends CcMessage {
  private int value;

  /**
   * Reads one int from the stream for the message body.
   */
  @Override
  void decode(MessageReader theReader) throws IOException {
    value = theReader.readInt();
  }

  @Override
  void execute() {
    CallbackSink foundListener = getRecorderListener();

    // Nothing happens when no callback sink is registered.
    if (foundListener != null) {
      foundListener.onError(getMessageId(), value);
    }
  }

 }
