/*
 * Holds the LCD brightness level and applies it to the display. Each path that changes it
 * (constructors, stored data and the inherited setters) goes through setLevel. setLevel clamps the
 * value to a maximum that depends on the shared full-power-mode property, then pushes the new
 * value to the hardware and marks the property changed.
 */
package cip.setg;

import cip.g3.display.R2d;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.IOException;

public final class BrightnessProperty extends LcdProperty {

  public BrightnessProperty(int newValue) {
    setLevel(newValue);
  }

  public BrightnessProperty() {
    setLevel(10);
  }

  /**
   * The ceiling is read on every call, because it depends on full power mode. When that property
   * cannot be found, the code treats it as full power. If the maximum is 15, then 20 becomes 15
   * and -3 becomes 0. An unchanged level skips the hardware call, so a constructor asking for 0
   * does nothing, since the inherited level already starts at 0.
   */
  @Override
  protected void setLevel(int newLevel) {

    boolean fullPower = true;

    if (getFullPowerProperty() != null) {
      fullPower = getFullPowerProperty().getValue();
    }

    int trueMax = R2d.getMaxBrightness(fullPower);

    if ((newLevel < 0) || (newLevel > trueMax)) {
      if (newLevel < 0) {
        newLevel = 0;
      } else if (newLevel > trueMax) {
        newLevel = trueMax;
      }
    }

    if (newLevel != level) {
      level = newLevel;
      R2d.setBrightness(newLevel); /// apply the change
      setPropertyChanged();
    }
  }

  @Override
  public void readAttributes(DataInput pIn)
    throws IOException {
    int i = pIn.readInt();

    setLevel(i);
  }

  /**
   * Routine returns the current version number of the BrightnessProperty class.
   * @return int - the class-specific version number.
   */
  @Override
  public int getClassVersion() {
    return 1;
  }

  private static BooleanProperty fullPowerProperty;

  /**
   * Looks up the property once and caches it in a static field shared by all instances. A failed
   * lookup logs an error and leaves the field null, so the next call tries again.
   */
  static BooleanProperty getFullPowerProperty() {
    if (fullPowerProperty == null) {
      try {
        fullPowerProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullpowermode");
      } catch (PropertyException e) {

        if (SettingsLog.isLoggable(LogLevel.ERROR)) {
          SettingsLog.loggerInterface.error("BrightnessProperty", "?", "Failed to get property: device.settings.fullpowermode");
        }
      }
    }
    return fullPowerProperty;
  }


}
