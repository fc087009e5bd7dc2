package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An interface to access a Property's default value.
 */
public interface Defaultable {

	/**
	 * Sets the default value of the Property.
	 *
	 * @param o the value that is of type that this particular Property holds.
	 */
	public void setDefaultValue(Object o);

	/**
	 * Reverts the Property's value to its default value.
	 */
	public void revertToDefault();

	/**
	 * Gets the default value of the Property.
	 *
	 * @return the default value of the type that this particular Property holds
	 * (e.g., Integer for an IntegerProperty).
	 */
	public Object getDefaultValue();
	
	/**
	 * Methods used by subclasses to read value from DataInput stream.
	 *
	 * @param din the DataInput reference.
	 */
	public void readDefaultValue(DataInput din) throws IOException;

	/**
	 * Methods used by subclasses to write value to DataOutput stream.
	 *
	 * @param dos the DataOutput reference.
	 */
	public void writeDefaultValue(DataOutput dos) throws IOException;
}
