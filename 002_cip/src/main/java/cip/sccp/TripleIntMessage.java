package cip.sccp;

import java.io.IOException;

/**
 * Reads three ints then a string, in that order; changing the order breaks decoding.
 */
final class TripleIntMessage extends SccpIntMessage {
	@Override
	void readBody(MessageReader messageReader) throws IOException {
		this.first = messageReader.readInt();
		this.second = messageReader.readInt();
		this.third = messageReader.readInt();
		this.text = messageReader.readString();
	}
}
