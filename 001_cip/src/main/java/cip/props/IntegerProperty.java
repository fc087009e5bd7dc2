package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>Integer</code>.
 */
public class IntegerProperty extends Property {
	/** Implementation of {@link Defaultable} interface for IntegerProperty. */
	public final class MyDefaultableImpl extends Property$DefaultableImpl {
		public MyDefaultableImpl() {
			super(IntegerProperty.this);
		}
		
		/** @see Defaultable#readDefaultValue(java.io.DataInput) */
		public void readDefaultValue(DataInput din) throws IOException {
			setDefaultValue(new Integer(din.readInt()));
		}
	
		/** @see Defaultable#writeDefaultValue(java.io.DataOutput) */
		public void writeDefaultValue(DataOutput dos) throws IOException {
			dos.writeInt(((Integer)getDefaultValue()).intValue());
		}
	}

	/**
	 * One instance per property, bound to it through IntegerProperty.this.
	 */
	Defaultable defaultable = (Defaultable)new MyDefaultableImpl();

	/**
	 * Constructor.
	 *
	 * @param n <code>int</code> the initial value for the property
	 */
	public IntegerProperty(int n) {
		super(new Integer(n));
	}
	
	/** No-argument constructor. */
	public IntegerProperty() {
		super();
	}

	/** Sets the value. */
	public boolean setValue(int i) {
		return setPersistentValue(new Integer(i));
	}

	/** Increments the value.
	 * @return true if value was incremented, false otherwise.
	 */
	public boolean increment() {
		// Overflow wraps: Integer.MAX_VALUE becomes Integer.MIN_VALUE. Returns whatever
		// setPersistentValue reports.
		int i = getValue();
		return setPersistentValue(new Integer(++i));
	}

	/** Decrements the value.
	 * @return true if value was decremented, false otherwise.
	 */
	public boolean decrement() {
		// Underflow wraps: Integer.MIN_VALUE becomes Integer.MAX_VALUE.
		int i = getValue();
		return setPersistentValue(new Integer(--i));
	}

	/**
	 * Gets the value.
	 *
	 * @return <code>int</code> the property value.
	 */
	final public int getValue() {
		return ((Integer)getPersistentValue()).intValue();
	}

	/**
	 * See {@link Property}.
	 */
	public void readAttributes(DataInput din) throws IOException {
		// Four-byte int, matching writeAttributes; passes false as the second argument, unlike
		// setValue.
		setPersistentValue(new Integer(din.readInt()), false);
	}

	/**
	 * See {@link Property}.
	 */
	public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeInt(getValue());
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
	 * @return the <code>String</code> representation of this <code>IntegerProperty</code>.
	 */
	public String toString() {
		// Plain decimal, which fromString parses back unchanged.
		return Integer.toString(getValue());
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	final public void fromString(String s) {
		// Decimal with an optional sign only. "12a", "", null and values outside the int range
		// throw NumberFormatException, rethrown as PropertyFormatException.
		try {
			setValue(Integer.parseInt(s));
		} catch (NumberFormatException e) {
			throw new PropertyFormatException(e.getMessage());
		}
	}
	
	/** @see Property#getDefaultableIF() */
	public Defaultable getDefaultableIF() {
		return defaultable;
	}
}
