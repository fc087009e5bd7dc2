package cip.props;

import cip.l10n.Phrases;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implementation of {@link Property} which contains a java <code>Boolean</code>.
 */
public class BooleanProperty extends Property {
	/** Implementation of {@link Defaultable} interface for BooleanProperty. */
	public final class MyDefaultableImpl extends Property$DefaultableImpl {
		public MyDefaultableImpl() {
			super(BooleanProperty.this); 
		}
		
		/** @see Defaultable#readDefaultValue(java.io.DataInput) */
		public void readDefaultValue(DataInput din) throws IOException {
			// Uses the same one-byte encoding as writeDefaultValue, so the two must stay in step.
			setDefaultValue(new Boolean(din.readBoolean()));
		}
	
		/** @see Defaultable#writeDefaultValue(java.io.DataOutput) */
		public void writeDefaultValue(DataOutput dos) throws IOException {
			dos.writeBoolean(((Boolean)getDefaultValue()).booleanValue());
		}
	}

	/**
	 * One instance per property, bound to it through BooleanProperty.this.
	 */
	Defaultable defaultable = (Defaultable)new MyDefaultableImpl();

	/**
	 * Constructor.
	 *
	 * @param b  the initial value of the property.
	 */
	public BooleanProperty(boolean b) {
		super(new Boolean(b));
	}
	
	/** Constructor. */
	public BooleanProperty() {
		super(new Boolean(false));
	}

	final public void setValue(boolean b) {
		setPersistentValue(new Boolean(b));
	}
	
	/**
	 * Flips the pending provisional value if there is one, else the persistent value. Only the
	 * provisional value is set; the persistent value is left unchanged.
	 */
	final public void toggleProvisionalValue() {
		boolean b = getValue();
		Provisional pi = getProvisionalIF();
		if (pi.hasProvisionalValue()) {
			b = ((Boolean)pi.getProvisionalValue()).booleanValue();
		}
		
		if (b) {
			pi.setProvisionalValue(new Boolean(false));
		} else {
			pi.setProvisionalValue(new Boolean(true));
		}
	}

	final public void toggleValue() {
		if (getValue()) {
			setValue(false);
		} else {
			setValue(true);
		}
	}

	final public boolean getValue() {
		return ((Boolean)getPersistentValue()).booleanValue();
	}

	/**
	 * See {@link Property#readAttributes(DataInput)}.
	 */
	final public void readAttributes(DataInput din) throws IOException {
		// Reads exactly one byte, matching writeAttributes. Unlike setValue, this passes false as
		// the second argument.
		setPersistentValue(new Boolean(din.readBoolean()), false);
	}

	/**
	 * See {@link Property#writeAttributes(DataOutput)}.
	 */
	final public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeBoolean(getValue());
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
	 * @return the <code>String</code> representation of this <code>BooleanProperty</code>.
	 */
	final public String toString() {
		// Yields "true" or "false", the only two strings fromString accepts, so the two
		// round-trip.
		return String.valueOf(getPersistentValue());
	}

	/**
	 * Returns the localized representation of this property.
	 *
	 * @return the localized <code>String</code> representation of this <code>BooleanProperty</code>.
	 */
	final public String toLocalizedString() {
		if (getValue()) {
			return Phrases.getPhrase(583);
		} else {
			return Phrases.getPhrase(584);
		}
	}

	/**
	 * See {@link Property#fromString(String)}.
	 *
	 * @param s the string to parse for this property.
	 */
	final public void fromString(String s) {
		// Matching is exact and case-sensitive: "TRUE", " true" or null throw
		// PropertyFormatException before setValue, so the value stays unchanged.
		String err = null;
		boolean b = false;
		if (s == null) {
			err = "argument is null";
		} else {
			if (s.equals("true")) {
				b = true;
			} else {
				if (!s.equals("false")) {
					err = "invalid boolean value \"" + s + "\"";
				}
			}
		}
		if (err != null) {
			throw new PropertyFormatException(err);
		}
		setValue(b);
	}
	
	/** @see Property#getDefaultableIF() */
	public Defaultable getDefaultableIF() {
		return defaultable;
	}
}
