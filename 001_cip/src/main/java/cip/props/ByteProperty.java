package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>Byte</code>.
 */
public class ByteProperty extends Property {
	/**
	 * Implementation of {@link Defaultable} interface for ByteProperty.
	 */
	public final class MyDefaultableImpl extends Property$DefaultableImpl {
		public MyDefaultableImpl() {
			super(ByteProperty.this);
		}
		
		/** @see Defaultable#readDefaultValue(java.io.DataInput) */
		public void readDefaultValue(DataInput din) throws IOException {
			// One signed byte, the same encoding as writeDefaultValue.
			setDefaultValue(new Byte(din.readByte()));
		}
	
		/** @see Defaultable#writeDefaultValue(java.io.DataOutput) */
		public void writeDefaultValue(DataOutput dos) throws IOException {
			dos.writeByte(((Byte)getDefaultValue()).byteValue());
		}
	}

	/**
	 * One instance per property, bound to it through ByteProperty.this.
	 */
	Defaultable defaultable = (Defaultable)new MyDefaultableImpl();

	/**
	 * Constructs a <code>ByteProperty</code> with the specified value.
	 *
	 * @param b <code>byte</code> the initial value of the property.
	 */
	public ByteProperty(byte b) {
		super(new Byte(b));
	}

	/**
	 * No-argument constructor.
	 */
	public ByteProperty() {
		super();
	}

	/**
	 * Sets the value.
	 */
	public boolean setValue(byte b) {
		return setPersistentValue(new Byte(b), true);
	}

	/**
	 * Gets the value.
	 *
	 * @return <code>byte</code> the property value.
	 */
	public byte getValue() {
		return ((Byte)getPersistentValue()).byteValue();
	}

	/**
	 * See {@link Property}.
	 */
	public void readAttributes(DataInput din) throws IOException {
		// One signed byte, matching writeAttributes; passes false where setValue passes true.
		setPersistentValue(new Byte(din.readByte()), false);
	}

	/**
	 * See {@link Property}.
	 */
	public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeByte(getValue());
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
	 * @return the <code>String</code> representation of this <code>ByteProperty</code>.
	 */
	public String toString() {
		return String.valueOf(getValue());
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	public void fromString(String s) {
		// Only decimal values from -128 to 127 parse. "128", "0x1" or null throw
		// NumberFormatException, rethrown as PropertyFormatException with the same message.
		try {
			setValue(Byte.parseByte(s));
		} catch (NumberFormatException e) {
			throw new PropertyFormatException(e.getMessage());
		}
	}
	
	/** @see Property#getDefaultableIF() */
	public Defaultable getDefaultableIF() {
		return defaultable;
	}
}
