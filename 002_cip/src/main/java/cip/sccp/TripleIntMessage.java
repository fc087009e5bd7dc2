/*
 * Decodes, in wire order, three ints into lineId, callId and mode, followed by a zero-terminated
 * text.
 */
package cip.sccp;

import java.io.IOException;

final class TripleIntMessage extends DisplayMessage {
	@Override
	void decode(MessageReader messageReader) throws IOException {
		lineId = messageReader.readInt();
		callId = messageReader.readInt();
		mode = messageReader.readInt();
		text = messageReader.readString();
	}
}
