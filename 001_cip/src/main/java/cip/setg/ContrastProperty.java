package cip.setg;

import cip.g3.display.R2d;

import java.io.DataInput;
import java.io.IOException;

/**
 * Contrast level 0 to 31, sent directly to the LCD interface.
 */
public final class ContrastProperty extends LcdProperty {

  public ContrastProperty() {
    super(16);
    setLevel(16);
  }

  /**
   * Adjust contrast thru LCD interface device.
   * @param newLevel int - value to set for this property
   */
  @Override
  protected void setLevel(int newLevel) {
    // Values outside 0 to 31 are ignored, so the level stays unchanged.
    if ((newLevel >= 0) && (newLevel <= 31)) {
      level = newLevel;
      R2d.adjustLcd(0, level);
      setPropertyChanged();
    }
  }

  /**
   * Read value or state of property from storage device.
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned there by this
   *               property's <i>readAttributes</i> method).
   * @throws IOException
   */
  @Override
  public void readAttributes(DataInput pIn)
    throws IOException {
    int i = pIn.readInt();

    setLevel(i);
  }

  /**
   * Routine returns the current version number of the ContrastProperty class.
   * @return int - the class-specific version number.
   */
  @Override
  public int getClassVersion() {
    return 1;
  }
}
