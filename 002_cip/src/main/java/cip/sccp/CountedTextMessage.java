/*
 * Decodes, in wire order, a count int, an id pair of two ints and a zero-terminated string.
 */
package cip.sccp;

import java.io.IOException;

class CountedTextMessage extends TextCountMessage {

	@Override
	void decode(MessageReader messageReader) throws IOException {
		count = messageReader.readInt();
		callHandle = messageReader.readIdPair();
		text = messageReader.readString();
	}
}
