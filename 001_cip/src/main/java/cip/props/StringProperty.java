package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StringProperty extends Property {

    /**
     * Created during field initialization, so it exists before either constructor body runs.
     */
    Defaultable defaultable8 = new StringProperty$MyDefaultableImpl(this);

	/**
	 * Creates a String property with the given initial value.
	 */
	public StringProperty(String initialValue)
	{
		super(initialValue);
	}

	/**
	 * Creates a String property.
	 */
	public StringProperty()
	{

	}

	/**
	 * Set this property's persistent value.
	 */
	public boolean setValue(String newValue) {
		// Passing true requests validation of the new value.
		return setPersistentValue(newValue, true);
	}

	/**
	 * Get this property's persistent value.
	 */
	public final String getValue()
	{
		// Returns null when no value has been set.
		return (String) getPersistentValue();
	}

	/**
	 * Read the persistent data from a data input-derived channel.
	 */
	@Override
	public void readAttributes(final DataInput in) throws IOException
	{
		// Loaded values skip validation.
		setPersistentValue(in.readUTF(), false);
	}

	/**
	 * Write the persistent data to a data output-derived channel.
	 */
	@Override
	public void writeAttributes(final DataOutput out) throws IOException
	{
		// A null value makes writeUTF throw, so a property with no value cannot be written.
		out.writeUTF(getValue());
	}

	/**
	 * Get the persisted class version.
	 */
	@Override
	public int getClassVersion()
	{
		// Persisted as the class version; StringMatchProperty builds on this number.
		return 1;
	}

	/**
	 * Convert the current value into a String-representation for this data.
	 *
	 * @return <i>A String representation of this property's persistent value.
	 * </i>
	 */
	@Override
	public final String toString()
	{
		// May return null, unlike most toString implementations.
		return getValue();
	}

	/**
	 * Set the current value based on the provided String-representation data.
	 *
	 * @param str <i>A String representation of this property's persistent
	 * value.</i>
	 */
	@Override
	public final void fromString( final String str)
	{
		// Goes through setValue, so subclasses such as StringMatchProperty can reject the text.
		setValue(str);
	}

   @Override
   public Defaultable getDefaultableIF()
   {
       // Returns the same instance on every call.
       return( defaultable8 );
   }    


}
