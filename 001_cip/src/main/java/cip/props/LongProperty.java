package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>Long</code>.
 */
public final class LongProperty extends Property {
	/** Implementation of {@link Defaultable} interface for LongProperty. */
	public final class MyDefaultableImpl extends Property$DefaultableImpl {
		public MyDefaultableImpl() {
			super(LongProperty.this);
		}
		
		/** @see Defaultable#readDefaultValue(java.io.DataInput) */
		public void readDefaultValue(DataInput din) throws IOException {
			setDefaultValue(new Long(din.readLong()));
		}
	
		/** @see Defaultable#writeDefaultValue(java.io.DataOutput) */
		public void writeDefaultValue(DataOutput dos) throws IOException {
			dos.writeLong(((Long)getDefaultValue()).longValue());
		}
	}

	/**
	 * One instance per property, bound to it through LongProperty.this.
	 */
	Defaultable defaultable = (Defaultable)new MyDefaultableImpl();

	/**
	 * Constructs a <code>LongProperty</code> with the specified value.
	 *
	 * @param n <code>long</code> the initial value of the property.
	 */
	public LongProperty(long n) {
		super(new Long(n));
	}
	
	/** No-argument constructor. */
	public LongProperty() {
		super();
	}

	/**
	 * Sets the value.
	 */
	public boolean setValue(long n) {
		return setPersistentValue(new Long(n), true);
	}

	/**
	 * Gets the value.
	 *
	 * @return <code>long</code> the property value.
	 */
	public long getValue() {
		return ((Long)getPersistentValue()).longValue();
	}

	/**
	 * See {@link Property}.
	 */
	public void readAttributes(DataInput din) throws IOException {
		// Eight-byte long, matching writeAttributes; passes false where setValue passes true.
		setPersistentValue(new Long(din.readLong()), false);
	}

	/**
	 * See {@link Property}.
	 */
	public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeLong(getValue());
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
	 * @return the <code>String</code> representation of this <code>LongProperty</code>.
	 */
	public String toString() {
		// Plain decimal, which fromString parses back unchanged.
		return Long.toString(getValue());
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	public void fromString(String s) {
		// Decimal with an optional sign only. An "L" suffix, "", null or values outside the long
		// range throw NumberFormatException, rethrown as PropertyFormatException.
		try {
			setValue(Long.parseLong(s));
		} catch (NumberFormatException e) {
			throw new PropertyFormatException(e.getMessage());
		}
	}
	
	/** @see Property#getDefaultableIF() */
	public Defaultable getDefaultableIF() {
		return defaultable;
	}
}
