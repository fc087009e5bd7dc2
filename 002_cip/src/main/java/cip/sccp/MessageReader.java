/*
 * Reads framed messages from a stream: a length, an uncounted header int, then the message type,
 * after which the message from SccpMessageFactory is attached to this reader. Every typed read is
 * charged against remaining, the bytes left in the frame. A read that would go past remaining
 * skips what is left and throws ProtocolException, so the next frame starts on its boundary.
 * Strings are decoded with the user locale charset or with UTF-8 chosen through setUtf8, and
 * in-band phrase codes are expanded through Phrases.
 */
package cip.sccp;

import callagent.CallAgentId;
import callagent.IndexedRecord;
import cip.io.BinaryInputStream;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.StringProperty;
import cip.pool.ByteOrderUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

final class MessageReader extends BinaryInputStream {
	private boolean accepting = false;
	/**
	 * When true, byte 30 inside a string introduces a phrase code.
	 */
	private boolean skipping = false;
	private boolean ready = false;

	private boolean utf8 = false;
	/**
	 * Bytes of the current frame not yet consumed; it is set from the frame length and reduced by
	 * each charged read.
	 */
	private int remaining;
	private int messageType;
	private boolean traced = false;
	private SccpConnection connection;
	private String charset = "ASCII";

	public MessageReader(InputStream in, SccpConnection connection) {
		super(in);

		this.connection = connection;

		charset = ((StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).getValue();

		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "Input Opened [" + connection.getConnectionId() + "]");
		}
	}

	@Override
	public void close() throws IOException {
		super.close();

		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "Input Closed[" + connection.getConnectionId() + "]");
		}
	}

	CcMessage readMessage() throws IOException {
		if (SccpLog.isLoggable(LogLevel.TRACE)) {
			SccpLog.logger.trace(getClass().getName(), "?", "About to Read...");
		}

		remaining = super.readInt();

		if (!isValidLength(remaining)) {
			if (SccpLog.isLoggable(LogLevel.DEBUG)) {
				SccpLog.logger.debug(getClass().getName(), "?", "Invalid Message length (" + remaining + ") Skipping: " + available() + " bytes");
			}

			skipBytes(remaining);
			throw new ProtocolException("Invalid length = " + remaining);
		}

		// The header int after the length is read and discarded, and is not counted in remaining.
		super.readInt();

		// The type goes through the charged readInt, so it uses 4 bytes of the frame length.
		messageType = readInt();

		if (SccpLog.isLoggable(LogLevel.DEBUG)) {
			SccpLog.logger.debug(getClass().getName(), "?", "Read Sccp Length: " + remaining + " messageType: " + Integer.toHexString(messageType) + " avalable: " + available());
		}

		CcMessage message = SccpMessageFactory.getInstance().createMessage(messageType);

		if (message == null) {
			if (remaining > 0) {
				skipBytes(remaining);
			}

			throw new ProtocolException("MessageFactory.createMessage failed, length = " + remaining, messageType);
		}

		message.attach(this);

		// Any bytes the message left unread are skipped; for example, length 12 leaves 8 after the
		// type, and a message reading one int leaves 4 to skip.
		if (remaining > 0) {
			if (SccpLog.isLoggable(LogLevel.TRACE)) {
				SccpLog.logger.trace(getClass().getName(), "readMessage", "OVERRUN remaining bytes=" + remaining + " messageType=" + Integer.toHexString(messageType));
			}

			skipBytes(remaining);
		}

		return message;
	}

	@Override
	public int readInt() throws IOException {
		if (remaining >= 4) {
			remaining -= 4;
			return super.readInt();
		}
		// An underrun consumes the rest of the frame before throwing, so nothing is read from the
		// next frame.
		skipBytes(remaining);
		throw new ProtocolException("readInt() underrun, length = " + remaining, messageType);
	}

	@Override
	public short readShort() throws IOException {
		if (remaining >= 2) {
			remaining -= 2;
			return super.readShort();
		}
		skipBytes(remaining);
		throw new ProtocolException("readShort() underrun, length = " + remaining, messageType);
	}

	@Override
	public boolean readBoolean() throws IOException {
		// Booleans are four-byte ints on the wire, and any non-zero value is true.
		return readInt() != 0;
	}

	public int readMappedInt() throws IOException {
		// Reads a charged int and reverses its byte order.
		return ByteOrderUtil.reverseByteOrder(readInt());
	}

	/**
	 * length counts wire bytes consumed, not characters; bytes left after the terminator up to
	 * length are skipped.
	 */
	public String readString(int length) throws IOException {
		return readStringBody(length);
	}

	public String readString() throws IOException {
		return readStringBody(Integer.MIN_VALUE);
	}

	private int unsigned(byte b) {
		// Maps a signed byte to 0..255; for example, -128 becomes 128.
		return (b < 0) ? (256 + b) : b;
	}

	// Integer.MIN_VALUE reads up to the terminating zero byte without a length limit
	private String readStringBody(int limit) throws IOException {
		// Bytes below 127 are taken as ASCII, 128 introduces a phrase byte, and other bytes go
		// through the charset. In UTF-8 mode a lead byte up to 223 takes one extra byte, and a
		// higher lead takes two.
		StringBuffer buf = new StringBuffer();
		boolean limited = (limit != Integer.MIN_VALUE);
		// Snapshot of the frame counter: remaining - this.remaining is the number of bytes this
		// call has consumed so far.
		int remaining = this.remaining;

		boolean skipLoading = false;
		while ((!limited) || (remaining - this.remaining < limit)) {
			byte lo = readByte();
			int ulo = unsigned(lo);
			if (ulo == 0)
				break;
			if (skipping && ulo == 30) {
				byte hi = readByte();
				buf.append(Phrases.getPhrase(hi));
				skipLoading = (SccpMessageFactory.isSuppressCallerId() && hi == 123);
				continue;
			}
			if (ulo < 127) {
				buf.append(new Character((char) lo)); continue;
			}if (ulo == 128) {
				// The phrase number is the signed byte plus 100; for example, byte 23 selects
				// phrase 123.
				int code = readByte() + 101 - 1;
				buf.append(Phrases.getPhrase(code));
				skipLoading = (SccpMessageFactory.isSuppressCallerId() && code == 123);
				continue;
			}
			if (utf8) {
				if (ulo <= 223) {
					byte[] b = { lo, readByte() };
					buf.append(decodeBytes(b)); continue;
				}
				byte[] b = { lo, readByte(), readByte() };
				buf.append(decodeBytes(b)); continue;
			}

			byte[] b = { lo };
			// Outside UTF-8 mode each byte is decoded on its own.
			buf.append(new String(b, charset));
		}

		if (limited) {
			// Example: limit 8 holding a 3-byte string and its terminator has consumed 4 bytes, so
			// 4 more are skipped here.
			while (remaining - this.remaining < limit)
				readByte();
		}

		// Phrase 123 while caller-id suppression is on turns the whole string into an empty one.
		return skipLoading ? "" : buf.toString();
	}

	private String decodeBytes(byte[] array) {
		return decodeBytes(array, 0, array.length);
	}

	private String decodeBytes(byte[] buf, int offset, int count) {
		try {
			return new String(buf, offset, count, charset);
		}
		catch (UnsupportedEncodingException e) {
			// An unsupported charset name gives a fixed placeholder text instead of an exception.
			return "ENC-ERR?";
		}
	}

	public byte[] readBytes(int length) throws IOException {
		if (remaining >= length) {
			byte[] b = new byte[length];
			// Loops because read may return fewer bytes than requested; -1 means the stream ended
			// inside the frame.
			for (int off = 0; off < length; ) {
				int n = read(b, off, length - off);
				if (n < 0)
					throw new EOFException();
				off += n;
			}
			remaining -= length;
			return b;
		}

		skipBytes(remaining);
		throw new ProtocolException("readByte(" + length + ") underrun, length = " + remaining, messageType);
	}

	/**
	 * Each element is a charged two-byte read, so a short frame fails partway through with
	 * ProtocolException.
	 */
	public short[] readShorts(int length) throws IOException {
		short[] array = new short[length];

		for (int i = 0; i < length; ++i) {
			array[i] = readShort();
		}

		return array;
	}

	@Override
	public byte readByte() throws IOException {
		if (remaining >= 1) {
			--remaining;

			return super.readByte();
		}

		skipBytes(remaining);
		throw new ProtocolException("readByte() underrun, length = " + remaining, messageType);
	}

	public CallAgentId readIdPair() throws IOException {
		// Java evaluates arguments left to right, so the first int on the wire becomes the first
		// constructor argument.
		return new IndexedRecord(readInt(), readInt());
	}

	public CallAgentId readSingleId() throws IOException {
		return new CallAgentId(readInt());
	}

	public int getRemaining() {
		return remaining;
	}

	public int connectionId() {
		return connection.getConnectionId();
	}

	int protocolVersion() {
		return connection.getProtocolVersion();
	}

	void setProtocolVersion(int version) {
		connection.setProtocolVersion(version);
	}

	void setTraced(boolean state) {
		traced = state;
	}

	void setUtf8(boolean state) {
		if (state) {
			charset = "utf-8";
			utf8 = true;
		}
		else {
			// Turning UTF-8 off reloads the locale charset property, so a changed locale takes
			// effect at this point.
			charset = ((StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).getValue();

			utf8 = false;
		}
	}

	void setAccepting(boolean state) {
		accepting = state;
	}

	public boolean isAccepting() {
		return accepting;
	}

	void setSkipping(boolean state) {
		skipping = state;
	}

	void setReady(boolean state) {
		ready = state;
	}

	public boolean isReady() {
		return ready;
	}

	private boolean isValidLength(int length) {
		// Accepts a multiple of 4 from 4 to 4092; for example, 8 passes while 4096 and 10 fail.
		return (length >= 4 && length < 4096 && (length & 0x3) == 0);
	}
}
