package cip.sccp;

import java.io.IOException;

/**
 * Reads a count, a target id pair and a string, in that wire order.
 */
class CountedTextMessage extends TargetedTextMessage {

	@Override
	void readBody(MessageReader messageReader) throws IOException {
		count = messageReader.readInt();
		target = messageReader.readIdPair();
		text = messageReader.readString();
	}
}
