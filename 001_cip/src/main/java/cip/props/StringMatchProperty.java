package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A StringProperty whose allowed values can be specifically defined.
 *
 */
public class StringMatchProperty extends StringProperty
{
	/**
	 * Holds a list of all allowable values for
	 * this StringMatchProperty.
	 */
	private String[] allowedValues = new String[0];
	/**
	 * Constructs a StringMatchProperty having a null value.
	 */
	public StringMatchProperty()
	{
	}
	/**
	 * Constructs an StringMatchProperty having the specified
	 * <code>initialValue</code> and an allowable list of input
	 * values.
	 *
	 * @param initialValue The initial value of
	 * the property.
	 */
	public StringMatchProperty(String initialValue,
							   String[] allowedValues)
	{
		super(initialValue);
		// The array is stored as given; the initial value is not checked against it, and a null
		// array makes setValue throw.
		this.allowedValues = allowedValues;
	}
	/**
	 * Set this property's persistent value,
	 * but only if the <code>newValue</code> is
	 * a matching item of this object's
	 * <code>allowedValues</code> list.
	 *
	 * @param newValue The new value to set this
	 * property to.
	 *
	 * @return <code>true</code> if the value was
	 * a valid value in the <code>allowedValues</code>
	 *  list, <code>false</code> if the value
	 * was NOT contained in the <code>allowedValues</code>
	 *  list.
	 */
	@Override
	public final boolean setValue(final String newValue)
	{
		// Matching uses equals and is case-sensitive.
		for (int i=0; i< allowedValues.length; i++)
		{
			// A null newValue never matches, so it is always rejected.
			if ( allowedValues[i].equals( newValue) )
			{
				return super.setValue(newValue);
			}
		}
		// The current value is kept when newValue is not in the list.
		return false;
	}
	/**
	 * Set this property's list of allowable values.
	 * If the <code>allowedValues</code> parameter does not
	 * contain a value that is equal to the current value,
	 * the current value gets set to the zeroth value of
	 * the <code>allowedValues</code> list.
	 *
	 * @param allowedValues The value to set this
	 * property's allowable value list to.
	 */
	public final void setAllowedValues(final String[] allowedValues)
	{
		// The current value is checked against the new list before that list replaces the old one.
		boolean doContain = false;
		for (int i=0; i< allowedValues.length; i++)
		{
			// A null element in the new list makes this comparison throw.
			if ( allowedValues[i].equals( getValue() ))
			{
				doContain = true;
				break;
			}
		}

		if (!doContain)
		{
			if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
			{
				// Logged only when ERROR-level logging is enabled.
				PropertyLogger.cLogger.logTrace(getClass().getName(), "?", "Set allowed values for " + getName()
					+ " did not include the current value of \""+ getValue()
					+ "\".  Defaulting to \"" + allowedValues[0] + "\".");
			}
            
			// The new list is not in place yet, so bypass the allowed-value check
			super.setValue( allowedValues[0]);
		}
		// Assigned last, so an empty array throws at allowedValues[0] before the old list is
		// replaced.
		this.allowedValues = allowedValues;
	}
	/**
	 * Return this property's allowed values.
	 *
	 * @return The allowable values.
	 */
	public final String[] getAllowedValues()
	{
		return allowedValues;
	}
	/**
	 * Read the persistent data from a data input-derived channel.
	 *
	 * @param in The <code>DataInput</code> device to read from.
	 */
	@Override
	public void readAttributes(final DataInput in) throws IOException
	{
		// Reads the inherited string value first, since writeAttributes writes it before the list.
		super.readAttributes(in);
		final int count = in.readInt();
		// The allowed list is loaded without checking that the current value is in it.
		final String[] values = new String[count];

		for (int i = 0; i < count; i++)
		{
			values[i] = in.readUTF();
		}
		this.allowedValues = values;
	}
	/**
	 * Write the persistent data to a data output-derived channel.
	 *
	 * @param out The <code>DataOutput</code> channel to write to.
	 */
	@Override
	public void writeAttributes(final DataOutput out) throws IOException
	{
		// Layout: the string value, an int count, then each allowed value as UTF.
		super.writeAttributes(out);
		final int count = allowedValues.length;
		out.writeInt(count);

		for (int i =0 ; i < count; i++)
		{
			out.writeUTF( allowedValues[i]);
		}
	}
	/**
	 * Obtain the persisted API version, so that
	 * readAttributes may determine which version
	 * of data should be read from this device instance.
	 *
	 * @return The API version.
	 */
	@Override
	public int getClassVersion()
	{
		// For example, StringProperty version 1 gives 2 here, which marks the added allowed-values
		// list.
		return super.getClassVersion() + 1;
	}
}
