package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Default holder bound to one property. The default starts as null and is never streamed, because
 * both stream methods throw.
 */
public class Property$DefaultableImpl implements Defaultable
{
	final Property owner;
	private Object defaultValue;

	public Property$DefaultableImpl(Property prop)
	{

		owner = prop;
		defaultValue = null;
	}

	/**
	 * set the default value
	 *
	 * @param value the default value
	 */
	public final void setDefaultValue(Object value)
	{

		this.defaultValue = value;
	}

	/**
	 * revert the current value to the default value
	 */
	public final void revertToDefault()
	{

		// The default goes through the owner's validator and marks the owner changed. A null
		// default is passed on as it is, and the validator decides whether it is valid.
		owner.setPersistentValue(defaultValue);
	}

	/**
	 * get the default value
	 * @return the default value
	 */
	public final Object getDefaultValue()
	{

		return defaultValue;
	}

	/**
	 * Reading the default value is not implemented here; always throws.
	 *
	 * @param dataInput the input stream
	 * @exception IOException if some other error occurs
	 */
	public void readDefaultValue(DataInput dataInput) throws IOException
	{

		throw new RuntimeException("Read Default Value Method Not Implemented " + owner.getName());
	}

	/**
	 * Writing the default value is not implemented here; always throws.
	 *
	 * @param dataOutput the output stream
	 * @exception IOException if some other error occurs
	 */
	public void writeDefaultValue(DataOutput dataOutput) throws IOException
	{

		throw new RuntimeException("Write Default Value Method Not Implemented " + owner.getName());
	}
}
