package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>Character</code>.
 */
public final class CharProperty extends Property {
	/** Implementation of {@link Defaultable} interface for CharProperty. */
	public final class MyDefaultableImpl extends Property$DefaultableImpl {
		public MyDefaultableImpl() {
			super(CharProperty.this);
		}
		
		/** @see Defaultable#readDefaultValue(java.io.DataInput) */
		public void readDefaultValue(DataInput din) throws IOException {
			// readChar takes two bytes, matching writeChar in writeDefaultValue.
			setDefaultValue(new Character(din.readChar()));
		}

		/** @see Defaultable#writeDefaultValue(java.io.DataOutput) */
		public void writeDefaultValue(DataOutput dos) throws IOException {
			dos.writeChar(((Character)getDefaultValue()).charValue());
		}
	}

	/**
	 * One instance per property, bound to it through CharProperty.this.
	 */
	Defaultable defaultable = (Defaultable)new MyDefaultableImpl();

	/**
	 * Constructs a <code>CharProperty</code> with the specified value.
	 *
	 * @param c <code>char</code> the initial value of the property.
	 */
	public CharProperty(char c) {
		super(new Character(c));
	}

	/**
	 * No-argument constructor.
	 */
	public CharProperty() {
		super();
	}

	/**
	 * Sets the value.
	 */
	public boolean setValue(char c) {
		return setPersistentValue(new Character(c), true);
	}

	/**
	 * Gets the value.
	 *
	 * @return <code>char</code> the property value.
	 */
	public char getValue() {
		return ((Character)getPersistentValue()).charValue();
	}

	/**
	 * See {@link Property}.
	 */
	public void readAttributes(DataInput din) throws IOException {
		// Two bytes per char, matching writeAttributes.
		setPersistentValue(new Character(din.readChar()), false);
	}

	/**
	 * See {@link Property}.
	 */
	public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeChar(getValue());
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
	 * @return the <code>String</code> representation of this <code>CharProperty</code>.
	 */
	public String toString() {
		// Always one character long; char 0 gives a one-character string, which fromString reads
		// back as 0.
		return new String(new char[] {getValue()});
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	public void fromString(String s) {
		// A null argument throws NullPointerException here rather than PropertyFormatException.
		int len = s.length();
		if (len > 1) {
			throw new PropertyFormatException("more than one character specified");
		}
		// An empty string stores char 0. Only lengths 0 and 1 are accepted, so "ab" throws.
		char c = 0;
		if (len != 0) c = s.charAt(0);
		setValue(c);
	}
	
	/** @see Property#getDefaultableIF() */
	public Defaultable getDefaultableIF() {
		return defaultable;
	}
}
