package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A MinMaxIntegerProperty represents an integer value.
 * The value is limited to a range between minimum and maximum values.
 */
public class MinMaxIntegerProperty extends IntegerProperty
{
    /** value */
    private int	maxValue;
    /** value */
    private int	minValue;

    /**
     * Creates a new MinMaxIntegerProperty.
     * The minimum and maximum values are defaulted to 0.
     */
    public MinMaxIntegerProperty ()
    {
        // Both bounds at 0 leave no int strictly between them, so setValue ignores every value
        // until the range is widened.
        minValue = 0;
        maxValue = 0;
    }

    /**
     * Creates a new MinMaxIntegerProperty with the specified range and
     * value.
     * @param v value fo property
     * @param max maximum number for value
     * @param min minimum number for value
     */
    public MinMaxIntegerProperty (int v, int max, int min)
    {
        // The initial value goes straight to the parent and is not checked against max and min,
        // which are only assigned afterwards.
        super(v);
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
    public final boolean setValue (int value)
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
     * @param min minimum number for value
     */
    public final void setMinValue (int min)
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
                // min + 1 overflows to Integer.MIN_VALUE when min is Integer.MAX_VALUE.
                super.setValue((int) min + 1);
            }

            minValue = min;
        }
    }

    /**
     * Sets the upper limit on the allowed values.
     * @param max maximum number for value
     */
    public final void setMaxValue (int max)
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
                // This runs before maxValue changes, so the old bounds decide whether max - 1 is
                // accepted. max - 1 overflows when max is Integer.MIN_VALUE.
                setValue((int) max - 1);
            }

            maxValue = max;
        }
    }

    /**
     * Sets the range limit on the allowed values.
     * @param min minimum number for value
     * @param max maximum number for value
     */
    public final void setRangeValues (int min, int max)
    {
        // The minimum is applied while the old maximum still holds, then the maximum under the new
        // minimum.
        setMinValue(min);
        setMaxValue(max);
    }

    /**
     * Returns the minimum value allowed.
     * @return int minimum value
     */
    public final int getMinValue ()
    {
        return ((int) minValue);
    }

    /**
     * Returns the maximum value allowed.
     * @return int maximum value
     */
    public final int getMaxValue ()
    {
        return ((int) maxValue);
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
        // Read order must match writeAttributes: parent attributes, then min, then max, each four
        // bytes. The value is not checked against them.
        minValue = stm.readInt();
        maxValue = stm.readInt();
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
        stm.writeInt(minValue);
        stm.writeInt(maxValue);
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
