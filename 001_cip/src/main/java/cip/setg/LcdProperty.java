package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.props.Provisional;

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
   * Sets the level of this property and marks it changed; subclasses override it with their range
   * check and the hardware call, so fromString and a committed staged value reach the LCD.
   * @param newLevel int value
   */
  protected void setLevel(int newLevel) {
    level = newLevel;
    setPropertyChanged();
  }

  /**
   * The level is kept outside the persistent value, so a staged (provisional) Integer value is
   * committed through setLevel, then stored.
   */
  @Override
  public Provisional getProvisionalIF() {
    final Provisional staged = super.getProvisionalIF();
    return new Provisional() {
      public boolean setProvisionalValue(Object newValue) { return staged.setProvisionalValue(newValue); }
      public Object getProvisionalValue() { return staged.getProvisionalValue(); }
      public void revertProvisionalValue() { staged.revertProvisionalValue(); }
      public boolean hasProvisionalValue() { return staged.hasProvisionalValue(); }
      public void commitProvisionalValue() {
        Object value = staged.getProvisionalValue();
        staged.revertProvisionalValue();
        if (value != null) {
          setLevel(((Integer) value).intValue());
          commit();
        }
      }
    };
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
