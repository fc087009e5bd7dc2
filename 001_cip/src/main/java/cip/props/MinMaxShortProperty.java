package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A MinMaxShortProperty represents a 16 bit value.
 * The value is limited to a range between minimum and maximum values.
 */
public class MinMaxShortProperty extends ShortProperty
{
    /** max value */
    private short	maxValue;
    /** min value */
    private short	minValue;

    /**
     * Creates a new MinMaxShortProperty.
     * The minimum and maximum values are defaulted to 0.
     */
    public MinMaxShortProperty ()
    {
        // Both bounds at 0 leave no short strictly between them, so setValue ignores every value
        // until the range is widened.
        maxValue = 0;
        minValue = 0;
    }

    /**
     * Creates a new MinMaxShortProperty with the specified range and value.
     * @param value value
     * @param max max value
     * @param min min value
     */
    public MinMaxShortProperty (short value, short max, short min)
    {
        // The initial value goes straight to the parent and is not checked against max and min.
        super(value);
        this.maxValue = max;
        this.minValue = min;
    }

    /**
     * Sets the property value.
     * The supplied value must be within the specified range.
     * @param value new value
     * @return always false
     */
    @Override
    public final boolean setValue (short value)
    {
        // only set value if it is within the range of values
        if (value < maxValue && value > minValue)
        {
            // Both bounds are exclusive: with min 0 and max 10 only 1 to 9 are stored, and 0 or 10
            // leaves the old value unchanged.
            super.setValue(value);
        }
        // Callers cannot tell from the result whether the value was accepted or dropped.
        return false;
    }

    /**
     * Sets the lower limit on the allowed values.
     * @param min minimum value
     */
    public final void setMinValue (short min)
    {
        if (min != minValue)
        {
            // set value to new limit if current value is at or below
            if (getValue() <= min)
            {
                if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
                {
                    PropertyLogger.cLogger.error(getClass().getName(), "?",
                        "Set min value for " + getName() +
                        " did not include the current value of" +
                        " \"" + getValue() + "\".  Defaulting to " +
                        "\"" + (min + 1) + "\".");
                }
                // The clamped value is stored directly, so the old bounds do not reject it.
                // The cast wraps when min is 32767, giving -32768.
                super.setValue((short) (min + 1));
            }

            // The new minimum is stored after the value has been clamped.
            minValue = min;
        }
    }

    /**
     * Sets the upper limit on the allowed values.
     * @param max maximum value
     */
    public final void setMaxValue (short max)
    {
        if (max != maxValue)
        {
            // set value to new limit if current value is at or over
            if (getValue() >= max)
            {
                if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
                {
                    PropertyLogger.cLogger.error(getClass().getName(), "?",
                        "Set max value for " + getName() +
                        " did not include the current value of" +
                        " \"" + getValue() + "\".  Defaulting to " +
                        "\"" + (max - 1) + "\".");
                }
                // This runs before maxValue changes. The cast wraps when max is -32768, giving
                // 32767.
                setValue((short) (max - 1));
            }

            maxValue = max;
        }
    }

    /**
     * Convenience routine.
     * @param min minimum value
     * @param max maximum value
     */
    public final void setRangeValues (short min, short max)
    {
        // The minimum is applied while the old maximum still holds, then the maximum under the new
        // minimum.
        setMinValue(min);
        setMaxValue(max);
    }

    /**
     * Returns the minimum value allowed.
     * @return short minimum value
     */
    public final short getMinValue ()
    {
        // Unlike the byte and int classes, this returns short rather than widening to int.
        return (minValue);
    }

    /**
     * Returns the maximum value allowed.
     * @return short maximum value
     */
    public final short getMaxValue ()
    {
        return (maxValue);
    }

    /**
     * Read property attributes from the stream.
     * Sub-classes must call this method.
     * @param stm data input stream
     * @execption IOException I/O error
     */
    @Override
    public void readAttributes (DataInput stm)
    throws IOException
    {
        super.readAttributes(stm);
        // Read order must match writeAttributes: parent attributes, then min, then max, two bytes
        // each.
        minValue = stm.readShort();
        maxValue = stm.readShort();
    }

    /**
     * Write property attributes to the stream.
     * Sub-classes must call this method.
     * @param stm data output stream
     * @execption IOException I/O error
     */
    @Override
    public void writeAttributes (DataOutput stm)
    throws IOException
    {
        // Changing the order or width of these fields breaks data already stored.
        super.writeAttributes(stm);
        stm.writeShort(minValue);
        stm.writeShort(maxValue);
    }

    /**
     * Gets the version of the specific class.
     * This method must be overridden by subclasses to properly support
     * versioning when new members are added.
     * It must call the parent class's version first and add an increment
     * to the parent's version or else the databse upgrade process cannot
     * handle version the database upgrade process.
     *
     * A class that overrides this method must also handle building an older
     * version of itself in the readAttributes method.
     *
     * A class that does not override this method must not add any attributes.
     * @return int version
     */
    @Override
    public int getClassVersion ()
    {
        // One more than the parent because this class adds the min and max attributes to the
        // stream.
        return (super.getClassVersion() + 1);
    }
}
