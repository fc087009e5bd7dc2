package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Base class for LCD settings stored as a single int level.
 */
public abstract class LcdProperty extends Property {

  /**
   * Current level of this property.
   */
  protected int level;

  public LcdProperty(int newValue) {
    level = newValue;
  }

  /** Construct a newly allocated Property object that represents the default value. */
  public LcdProperty() {
  }

  /**
   * Sets the level of this property and marks it changed.
   * @param newLevel int value
   */
  private void setLevel(int newLevel) {
    // Unlike the subclass setters, this one does no range check and no hardware call, so
    // fromString stores any integer unchanged.
    level = newLevel;
    setPropertyChanged();
  }

  /**
   * Gets current level or value for LCD device.
   * @return current level or value
   */
  public int getLevel() {
    return level;
  }

  /**
   * Write property value to storage device. The value should be
   * written so that it can be read again using <I>readAttributes</I>.
   *
   * @param pOut A stream set at the place where this property is to be written,
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public void writeAttributes(DataOutput pOut)
    throws IOException {
    // Subclasses read this value back with readInt in readAttributes.
    pOut.writeInt(level);
  }

  /**
   * Gets a string that represents this property's value.
   * @return a string representing this property's value.
   */
  @Override
  public String toString() {
    return String.valueOf(level);
  }

  /**
   * Sets this property's value from a string. (inverse of <i>toString</i>)
   * @param newValue string format of new property value.
   */
  @Override
  public void fromString(String newValue) {
    try {
      // A non-numeric string is rethrown as PropertyFormatException.
      int i = Integer.parseInt(newValue);
      setLevel(i);
    } catch (NumberFormatException e) {
      throw new PropertyFormatException(e.getMessage());
    }
  }
}
