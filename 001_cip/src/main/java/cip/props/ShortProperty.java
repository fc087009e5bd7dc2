package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ShortProperty extends Property {

    /**
     * Created during field initialization, so it exists before either constructor body runs.
     */
    Defaultable defaultable7 = new ShortProperty$MyDefaultableImpl(this);


    /**
	 * Creates a two-byte signed integral property with the given initial value.
	 */
	public ShortProperty(short initialValue)
	{
		// The value is boxed because the base class stores persistent values as objects.
		super(new Short(initialValue));
	}

	/**
	 * Creates a two-byte signed integral property.
	 */
	public ShortProperty()
	{

	}

	/**
	 * Set this property's persistent value.
	 */
	public boolean setValue(short newValue) {
		// Passing true asks the base class to validate the new value before storing it.
		return setPersistentValue(new Short(newValue), true);
	}

	/**
	 * Get this property's persistent value.
	 */
	public final short getValue()
	{
		// Throws NullPointerException when no persistent value was ever set, for example after the
		// no-argument constructor.
		return ((Short)getPersistentValue()).shortValue();
	}

	/**
	 * Read the persistent data from a data input-derived channel.
	 */
	@Override
	public void readAttributes(DataInput in) throws IOException {
		// Loads skip validation, so a stored value is accepted as is.
		setPersistentValue(new Short(in.readShort()), false);
	}

	/**
	 * Write the persistent data to a data output-derived channel.
	 */
	@Override
	public void writeAttributes(DataOutput out) throws IOException {
		// Writes exactly two bytes, which readAttributes reads back in the same order.
		out.writeShort(getValue());
	}

	/**
	 * Get the persisted class version.
	 */
	@Override
	public int getClassVersion() {
		// This version number is persisted with the data, so it must change whenever the layout
		// written here changes.
		return 1;
	}

	/**
	 * Convert the current value into a String-representation for this data.
	 *
	 * @return <i>A String representation of this property's persistent value.
	 * </i>
	 */
	@Override
	public final String toString() {
		return String.valueOf(getValue());
	}

	/**
	 * Set the current value based on the provided String-representation data.
	 *
	 * @param str <i>A String representation of this property's persistent
	 * value.</i>
	 */
	@Override
	public final void fromString(String str) {
		try {
			// Input outside -32768..32767 or non-numeric text, for example "40000", fails here.
			setValue(Short.parseShort(str));
		} catch (NumberFormatException ex) {
			// The parse failure is rethrown as the property package's own format exception.
			throw new PropertyFormatException(ex.getMessage());
		}
	}

   @Override
   public Defaultable getDefaultableIF()
   {
       // Returns the same instance on every call, so default values are held per property.
       return( defaultable7 );
   }



}
