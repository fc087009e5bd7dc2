package cip.setg;

import cip.cfg.ConfigLimits;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One int per line slot, indexes 0 to getTotalSlots() inclusive, so the array holds one more
 * element than the slot count.
 */
public final class LineRingProperty extends Property {

  private static final int maxIndex = ConfigLimits.getTotalSlots();
  private final int[] values = new int[maxIndex + 1];

  /**
   * Class constructor sets all line ring values to zero.
   */
  public LineRingProperty() {
    for (int i = 0; i <= maxIndex; i++) {
      values[i] = 0;
    }
  }

  /**
  * Set line ring index new value of this property.
  * @see #getValue(int)
  * @param index int identifying this property's value.
  * @param newValue in of new value or state of this property.
  */
  public final void setValue(int index, int newValue) {
    // No bounds check is done; an index above maxIndex throws ArrayIndexOutOfBoundsException.
    values[index] = newValue;
    setPropertyChanged();
  }

  /**
  * Get value or state of a line ring index .
  *
  * @see #setValue(int,int)
  * @param index int identifying this property's value setting
  * @return index value set to this property
  */
  public final int getValue(int index) {
    return values[index];
  }

  /**
   * Get the values of all line ring indexes.
   * @return the values of this property.
   * @see #setValue(int,int)
   */
  public final int[] getValues() {
    // This returns the internal array itself, so writes to it bypass setPropertyChanged.
    return values;
  }

  /**
   * Write state of this property into storage device. The structure in which
   * the value is written should be readable by the <i>readAttributes</i> method.
   *
   * @param pOut A stream set at the place where this property is to be written
   *                (The stream should normally be positioned there by the
   *             property's <i>writeAttributes</i> method.)
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public final void writeAttributes(DataOutput pOut)
                                      throws IOException {
    // A count prefix lets a stored record of a different length still be read.
    pOut.writeInt(maxIndex + 1);

    for (int i = 0; i <= maxIndex; i++) {
      pOut.writeInt(values[i]);
    }
  }

  /**
   * Read value or state of LineRingProperty object from storage device.
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned by the
   *               property's <i>readAttributes</i> method.)
   * @exception IOException Generic base class for IO exceptions.
   */
  @Override
  public final void readAttributes(DataInput pIn)
                             throws IOException {
    int count = pIn.readInt();

    // in case the number of lines has changed

    if (values.length < count) {
      count = values.length;
    }

    int i;

    for (i = 0; i < count; i++) { // get actual values
      values[i] = pIn.readInt();
    }

    // A shorter stored record leaves the remaining slots at 0.
    for (; i < values.length; i++) { // clear the rest
      values[i] = 0;
    }

  }

  /**
   * Logs the stored and current versions and tells whether the stored
   * property is removed on a version mismatch.
   *
   * @return whether the stored property is removed
   *
   */
  @Override
  public boolean removeOnVersionMismatch() {

    if (SettingsLog.isLoggable(LogLevel.INFO)) {

        SettingsLog.loggerInterface.info(this.getClass().getName(), "?", "LineRingProp:removeOnVersionMismatch()" +
                               " stored: " + getVersion() +
                               "  current:  " + getClassVersion());
    }

    // No integer lies strictly between 1 and 2, so this always returns false.
    if (getVersion() > 1 && getVersion() < 2) {
      return true;
     } else {
      return false;
    }
  }

  /**
   * Gets version number of this property object.
   * @return version number of this property object.
   */
  @Override
  public final int getClassVersion() {
    return 2;
  }

  /** clears a single value
   * @param i index in list of lines
   */
  public void clearValue(int i) {
    this.values[i] = 0;
    setPropertyChanged();
  }

  /**
   * counts the number of times that a particular alias or line or any
   * number is used in a rind.
   * @param alias an integer to use for comparison in the count
   * @return the number of times the alias was found in the ring
   */
  public int countValue(int alias) {
    int count = 0;
    // Counts matches across all slots; with everything cleared, countValue(0) equals maxIndex + 1.
    for (int i = 0; i <= maxIndex; i++) {
      if (values[i] == alias) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void fromString(String newValue) {
    // Text parsing is not supported; the values can only be set by index.
    throw new PropertyFormatException("fromString not supported");
  }
}
