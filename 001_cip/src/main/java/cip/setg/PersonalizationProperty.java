package cip.setg;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Two-state integer setting with value 0 or 1, stored as a single int.
 */
public class PersonalizationProperty extends IntegerProperty {

  public PersonalizationProperty() {
    setValue(0);
  }

  public PersonalizationProperty(int value) {
    setValue(value);
  }

  /**
   * Gets a string for this property's value setting.
   * @return a string for this property's value setting.
   */
  @Override
  public String toString() {
    String val = "";

    // Value 0 shows phrase 773 and value 1 shows phrase 772.
    switch (getValue()) {
      case 0:
        val = Phrases.getPhrase(773);
        break;
      case 1:
        val = Phrases.getPhrase(772);
        break;
      // Any other value gives an empty string; a debug message is logged if debug logging is on.
      default:// shouldn't be here
        if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
          SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", "In Default case: shouldn't be here");
        }
        break;
    }

    return val;
  }

  /**
   * Read value or state of this property from storage device.
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned there by this
   *               property's <i>readAttributes</i> method).
   * @exception IOException
   */
  @Override
  public void readAttributes(DataInput pIn)
      throws IOException {
    // The stored int is taken without a range check, so an out-of-range value only shows up as an
    // empty string.
    setValue(pIn.readInt());
  }

  /**
   * Write this property into storage device. The structure in which
   * the value is written should be readable by the <i>readAttributes</i> method.
   * @param pOut A stream set at the place where this property is to be written
   *                (The stream should normally be positioned there by the
   *             property's <i>writeAttributes</i> method.)
   * @exception IOException
   */
  @Override
  public void writeAttributes(DataOutput pOut)
      throws IOException {
    pOut.writeInt(getValue());
  }

  /**
   * Gets the classVersion of this Property Object
   * @return the runtime version of this object
   */
  @Override
  public int getClassVersion() {
    return 1;
  }

}
