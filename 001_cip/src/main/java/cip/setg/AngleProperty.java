package cip.setg;

import cip.g3.display.R2d;

import java.io.DataInput;
import java.io.IOException;

/**
 * Viewing-angle level 0 to 6, persisted as an int and applied through the LCD interface, with
 * level 4 as the default.
 */
public final class AngleProperty extends LcdProperty {

  /** mapping of level values to viewing angle settings */
  private int[] angles =
    {
    70, 80, 90, 100, 110, 120, 130
    };

  public AngleProperty(int newValue) {
    super(newValue);

    // Out-of-range values fall back to level 4 rather than being rejected.
    if ((newValue >= 0) && (newValue <= 6)) {
      setLevel(newValue);
    } else {
      // Default Value
      setLevel(4);
    }
  }

  public AngleProperty() {
    super(4);
    setLevel(4);
  }

  /**
   * Adjust viewing angle thru the LCD interface devic.
   * @param newLevel integer value for new level performed by this property
   */
  @Override
  protected void setLevel(int newLevel) {
    // setLevel ignores an unchanged level, so the constructor passing the same value as super()
    // skips the hardware call and the change mark.
    if ((newLevel != level) && (newLevel >= 0) && (newLevel <= 6)) {
      level = newLevel;
      // Level indexes the table, so level 0 sends 70 and level 6 sends 130.
      R2d.adjustLcd(0, angles[level]);
      setPropertyChanged();
    }
  }

  /**
   * Read value or state of property from storage device.
   * @param pIn A stream set at the beginning of this property's data.
   *               (The stream should normally be positioned there by this
   *               property's <i>readAttributes</i> method).
   * @throws IOException Generic base class for IO exceptions.
   */
  @Override
  public void readAttributes(DataInput pIn)
    throws IOException {
    int i = pIn.readInt();

    // A stored value outside 0 to 6 is ignored and the current level is kept.
    setLevel(i);
  }

  /**
   * Routine returns the current version number of the AngleProperty class.
   * @return int - the class-specific version number.
   */
  @Override
  public int getClassVersion() {
    return 1;
  }
}
