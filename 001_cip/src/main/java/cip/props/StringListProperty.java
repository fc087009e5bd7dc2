package cip.props;

import cip.pool.Tokenizer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The <b>StringListProperty</b> class models a list of String values,
 * traversed by index.
 */
public class StringListProperty extends Property
{


    /**
     * Persisted as the class version; bump it when the attribute layout changes.
     */
    public static final int VERSION = 1;
	/** The String value(s) of this property. */
	protected String[] values;

	/**
	 * Create a new <b>StringListProperty</b> holding the given values, or an
	 * empty one if <b>values</b> is <b>null</b>.
	 */
	public StringListProperty(final String[] values)
	{
		// A null argument becomes an empty array, so values is never null after construction.
		this.values = (values != null ? values : new String[0]);
	}

	/**
	 * Create a new, empty, <b>StringListProperty</b>.
	 */
	public StringListProperty()
	{
		this.values = new String[0];
	}

	/**
	 * Set the values of this property.  If <b>values</b> is <b>null</b>, an
	 * empty list; otherwise, a real list.
	 */
	public void setValue(final String[] values)
	{
		// The array is kept by reference, not copied, so later changes by the caller show through.
		this.values = (values != null ? values : new String[0]);
		// Changing the whole list marks the property changed without any validation.
		setPropertyChanged();
	}

	/**
	 * Set the specified individual value of this property.  If the index
	 * specified here is out of bounds, then the exception
	 * <b>ArrayIndexOutOfBounds</b> will be thrown.
	 *
	 * @param indexValue <i>Index (zero-based) at which to store the value.</i>
	 * @param value <i>Value to store at this index.</i>
	 */
	public void setValue(final int indexValue,final String value)
	{
		// Only an existing slot can be replaced; the list length never changes here.
		values[indexValue] = value;
		setPropertyChanged();
	}

	/**
	 * Obtain all the values of this property.
	 *
	 * @return <i>The String array of values.</i>
	 */
	public String[] getValue()
	{
		// Returns the internal array, so a caller's writes to it skip setPropertyChanged.
		return values;
	}

	/**
	 * Obtain the individual value of this property at the specified index.  If
	 * the index is out of the bounds of this <b>StringListProperty</b>, an
	 * <b>ArrayIndexOutOfBounds</b> exception will be thrown.
	 *
	 * @param index <i>Index (zero-based) at which to obtain the value.
	 *
	 * @return <i>The String value at the specified index.</i>
	 */
	public String getValue(int index)
	{
		return values[index];
	}

	/**
	 * Read the persistent data from a data input-derived channel.
	 */
	@Override
	public void readAttributes(final DataInput in) throws IOException
	{
		// Stored layout: an int count, then that many UTF strings.
		final int count = in.readInt();
		final String[] values = new String[count];

		// A count of 0 yields an empty list; a negative count makes the array allocation throw.
		for (int index = 0; index < count; index++) {
			values[index] = in.readUTF();
		}

		// Replaces values directly, so a load does not mark the property changed.
		this.values = values;
	}

	/**
	 * Write the persistent data to a data output-derived channel.
	 */
	@Override
	public void writeAttributes(final DataOutput out) throws IOException
	{
		final String values[] = this.values;
		final int count = this.values.length;

		out.writeInt(count);
		for (int index = 0; index < count; index++) {
			// A null element makes writeUTF throw, so every slot must be set before saving.
			out.writeUTF(getValue(index));
		}
	}

	/**
	 * Get the persisted class version.
	 */
	@Override
	public int getClassVersion()
	{
		return VERSION;
	}

	/**
	 * Convert the current value into a String-representation for this data.
	 *
	 * @return <i>A String representation of this property's persistent value.
	 * </i>
	 */
	@Override
	public String toString()
	{
		// For the values a, b, c the result is "a,b,c"; an empty list gives "".
		final StringBuffer buf = new StringBuffer();
		final int count = this.values.length;
		int index = 0;
		// The format will be "item[,item]..."
		if (count > 0) {
			buf.append(getValue(index++));
			while (index < count) {
				buf.append(',');
				buf.append(getValue(index++));
			}
		}

		return buf.toString();
	}

	/**
	 * Set the current value based on the provided String-representation data.
	 * The format of this data is "item[,item]..."
	 *
	 * @param str <i>A String representation of this property's persistent
	 * value.</i>
	 */
	@Override
	public void fromString(final String str)
	{
		// Items that contain commas do not survive toString followed by fromString.
		final Tokenizer tZer = new Tokenizer(str, ",");
		final int count = tZer.countTokens();
		final String[] values = new String[count];

		for (int index = 0; index < count; index++) {
			values[index] = (String)tZer.nextToken();
		}
		// Goes through setValue so the parsed list marks the property changed.
		setValue(values);
	}

}
