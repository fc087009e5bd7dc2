package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>byte []</code>.
 */
public final class ByteArrayProperty extends Property {
	/**
	 * Constructs a <code>ByteArrayProperty</code> with the specified value.
	 *
	 * @param b  <code>byte []</code> the initial value of the property.
	 */
	public ByteArrayProperty(byte[] b) {
		super();
		// A null argument is stored as an empty array, so writeAttributes and toString get a
		// non-null array from this constructor.
		if (b == null) {
			b = new byte[0];
		}
		setValue(b);
	}

	public ByteArrayProperty() {
		super();
	}

	/**
	 * Sets the value.
	 */
	public boolean setValue(byte[] s) {
		return setPersistentValue(s, true);
	}
	
	/**
	 * Gets the value.
	 *
	 * @return <code>byte []</code> the property value.
	 */
	public byte[] getValue() {
		return (byte[])getPersistentValue();
	}

	/**
	 * See {@link Property}.
	 */
	public void readAttributes(DataInput din) throws IOException {
		int len = din.readInt();
		// A new array of len bytes is created when no array is set or the current one's length
		// differs from len.
		if ((getValue() == null) || (getValue().length != len)) {
			setPersistentValue(new byte[len], false);
		}
		din.readFully(getValue());
	}

	/**
	 * See {@link Property}.
	 */
	public void writeAttributes(DataOutput dos) throws IOException {
		// Layout is a four-byte length followed by the raw bytes.
		dos.writeInt(getValue().length);
		dos.write(getValue());
	}

	/**
	 * Returns the class version.
	 *
	 * @return <code>int</code> the class version.
	 */
	public int getClassVersion() {
		return 1;
	}

	/**
	 * See {@link Property#toString()}.
	 *
	 * @return <code>String</code> representation of this <code>ByteArrayProperty</code> -- in hexidecimal.
	 */
	public String toString() {
		// Two uppercase hex digits per byte, e.g. {0x0A, -1} gives "0AFF"; an empty array gives
		// "".
		String s = "";
		byte[] b = getValue();
		for (int n=0;n<b.length;n++) {
			String v1 = Integer.toHexString(0xff & b[n]);
			if (v1.length() == 1) v1 = "0" + v1;
			s = s + v1;
		}
		return s.toUpperCase();
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	public void fromString(String s) {
		throw new PropertyFormatException("fromString not supported");
	}
}
